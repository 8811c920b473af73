/*
 * Shows a horizontal pager of pet cards inside one list row and tells a listener which pet is on
 * screen. render hands a PetListItemEntity to the inner ViewPagerAdapter. The adapter builds one
 * CatPagerInfoViewHolder per page, binds its Pet and records it in holderMap under the pet id.
 * That map lets excretedDataUpdate and weightDataUpdate route chart data to the page showing that
 * cat. The page-change listener and bindPetItem share currentPosition and currentPetId to decide
 * when onCatPagerShow fires. Set the listeners before pages are created, since each page reads
 * clickListener once, when it is inflated.
 */
package com.daltanor.feature.home.view.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.daltanor.common.entity.BaseEntity
import com.daltanor.common.entity.cat.Pet
import com.daltanor.common.tools.AppTools
import com.daltanor.common.widget.ViewPagerIndicator
import com.daltanor.feature.home.event.CatInfoUpdateEvent
import com.daltanor.feature.home.repository.entity.CatExcretedEntity
import com.daltanor.feature.home.repository.entity.CatWeightEntity
import com.daltanor.feature.home.repository.entity.PetListItemEntity
import com.daltanor.feature.home.view.adapter.CatInfoAdapter
import java.util.HashMap
import java.util.Objects
import unnamed.DensityUtils
import unnamed.Logger
import unnamed.PetSelectListener
import unnamed.R
import unnamed.ScreenUtils
import unnamed.StringUtils2

class CatListInfoViewHolder(itemView: View) : CatInfoAdapter.ItemViewHolder(itemView),
    CatInfoUpdateEvent {
    private val viewPager: ViewPager = itemView.findViewById(R.id.view_pager)
    private val indicator: ViewPagerIndicator = itemView.findViewById(R.id.indicator)
    private val pagerAdapter: ViewPagerAdapter = ViewPagerAdapter()
    /**
     * Index and pet id of the page taken as shown; onPageSelected updates them, and so does the
     * first bind after a list load.
     */
    private var currentPosition = 0
    private var currentPetId: Long = 0
    private var petSelectListener: PetSelectListener? = null
    /**
     * Page holders keyed by pet id and filled in instantiateItem; a later page for the same id
     * replaces the entry.
     */
    private val holderMap = HashMap<Long, CatPagerInfoViewHolder>()
    private var clickListener: View.OnClickListener? = null

    init {
        // Keeps two pages on each side of the current one alive, so up to five page holders can
        // exist at once.
        viewPager.offscreenPageLimit = 2
        viewPager.pageMargin = DensityUtils.dpToPx(8f)
        viewPager.adapter = pagerAdapter
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
                Logger.d("onPageSelected position:{}", position)
                currentPosition = position
                // Without a select listener only the position is tracked, and currentPetId keeps
                // its old value.
                if (petSelectListener != null) {
                    val petId = pagerAdapter.pets?.get(position)?.petId

                    if (petId != null) {
                        currentPetId = pagerAdapter.pets!![position].petId
                        petSelectListener?.onCatPagerShow(petId)
                    }
                }
            }

            override fun onPageScrollStateChanged(state: Int) {
                Logger.d("onPageScrollStateChanged state:{}", state)

            }

        })

        // Page height follows the screen width at a 335:268 ratio plus a fixed 186dp area
        if (viewPager.layoutParams != null) {

            // Integer arithmetic example: if dpToPx(40f) is 120 and dpToPx(186f) is 558 on a 1080
            // px wide screen, the height is 960 * 268 / 335 = 768, plus 558, giving 1326 px.
            viewPager.layoutParams.height =
                (ScreenUtils.getScreenWidth() - DensityUtils.dpToPx(40f)) * 268 / 335 + DensityUtils.dpToPx(
                    186f
                )
        } else {
            viewPager.layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                (ScreenUtils.getScreenWidth() - DensityUtils.dpToPx(40f)) * 268 / 335 + DensityUtils.dpToPx(
                    186f
                )
            )
        }
    }

    /**
     * Only a PetListItemEntity with at least one pet changes the row; other entities and an empty
     * list leave the current pages in place.
     */
    override fun render(t: BaseEntity) {
        Logger.d("render:{}", t)

        if (t is PetListItemEntity) {
            val petListItemEntity = t

            if (petListItemEntity.petList.isNotEmpty()) {
                indicator.setViewPager(viewPager)
                indicator.setCount(petListItemEntity.petList.size)
                // With a single pet the indicator is INVISIBLE, so it keeps its layout space and
                // the row height stays the same.
                if (petListItemEntity.petList.size > 1) {
                    indicator.visibility = View.VISIBLE
                } else {
                    indicator.visibility = View.INVISIBLE
                }
                pagerAdapter.updatePets(petListItemEntity)
            }
        }
    }

    fun setClickListener(listener: View.OnClickListener) {
        clickListener = listener
    }

    fun setPetSelectListener(listener: PetSelectListener) {
        petSelectListener = listener
    }

    /**
     * Forwards to the page bound to catId; the call is dropped when no page for that id has been
     * instantiated.
     */
    override fun excretedDataUpdate(catId: Long, list: List<CatExcretedEntity>) {
        Logger.d("excretedDataUpdate catId:{} size:{}", catId, list.size)
        val cat = holderMap[catId]
        cat?.excretedDataUpdate(catId, list)
    }

    override fun weightDataUpdate(catId: Long, list: List<CatWeightEntity>) {
        Logger.d("weightDataUpdate catId:{} size:{}", catId, list.size)
        val cat = holderMap[catId]
        cat?.weightDataUpdate(catId, list)
    }


    /**
     * Inner class, so pages can read clickListener, petSelectListener and the current-page fields
     * of the row holder.
     */
    inner class ViewPagerAdapter : PagerAdapter() {
        var pets: List<Pet>? = null
            private set

        // True after the pet list was (re)loaded, so the next bound page reports its pet
        private var initialSync: Boolean = true

        private var source: String? = null

        override fun getCount(): Int {
            return pets?.size ?: 0
        }

        /**
         * Once pets is set, POSITION_NONE makes notifyDataSetChanged destroy and recreate every
         * page, so each page is rebound from the new list.
         */
        override fun getItemPosition(`object`: Any): Int {
            return if (pets != null) {
                POSITION_NONE
            } else POSITION_UNCHANGED
        }

        override fun isViewFromObject(view: View, obj: Any): Boolean {
            return view === obj
        }

        /**
         * The page view itself is the key object returned to ViewPager, and isViewFromObject
         * matches it by identity.
         */
        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val holder =
                createPagerItem(container, pets!![position].petId)
            holder.setPosition(position)
            container.addView(holder.itemView)
            val id = bindPetItem(holder, position)
            holderMap[id] = holder
            Logger.d("instantiateItem position:{} cat id:{} list size:{}", position, id, holderMap.size)
            container.setTag(R.id.tag_data, id)
            val child = holder.itemView
            return child!!
        }

        fun bindPetItem(holder: CatPagerInfoViewHolder, position: Int): Long {
            holder.itemView.tag = position
            val pet: Pet = pets!![position]
            holder.render(pet)
            Logger.d("curPosition:{} position:{} curCatId:{} id:{} {}",
                currentPosition,
                position,
                currentPetId,
                pet.petId,
                this
            )

            if (petSelectListener != null) {
                // Fires in two cases: the first page bound after a load, which then becomes the
                // current page, or the page at currentPosition now holding a different pet.
                // Example: currentPosition is 1, currentPetId is 7, and a rebind puts pet 9 at
                // index 1, so pet 9 is reported while currentPetId stays 7.
                if (initialSync || (currentPosition == position && pet.petId != currentPetId)) {
                    if (initialSync) {
                        currentPosition = position
                        currentPetId = pet.petId
                    }
                    initialSync = false
                    // The post runs the callback on a later main-loop turn, after the current bind
                    // has finished.
                    AppTools.getMainHandler().post { reportPetShown(position, pet) }
                }
            }

            holder.itemView.setTag(R.id.tag_pet_id, pet.petId)
            return pet.petId
        }

        fun createPagerItem(
            container: ViewGroup,
            catId: Long
        ): CatPagerInfoViewHolder {

            val cat = Objects.requireNonNull(
                LayoutInflater.from(container.context).inflate(R.layout.item_cat_pager_info, null)
            )

            val holder = CatPagerInfoViewHolder(
                cat,
                catId
            )
            // All three views share one listener, so it must tell them apart by view id; a null
            // clickListener leaves them with no handler.
            cat.findViewById<View>(R.id.iv_avatar).setOnClickListener(clickListener)
            cat.findViewById<View>(R.id.btn_cat_primary).setOnClickListener(clickListener)
            cat.findViewById<View>(R.id.btn_cat_secondary).setOnClickListener(clickListener)
            return holder
        }

        /**
         * Only the view is removed; the holder stays in holderMap under its pet id.
         */
        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
            Logger.d("destroyItem position:{} list size:{}", position, holderMap.size)
            container.removeView(obj as View?)
        }

        private fun reportPetShown(index: Int, pet: Pet) {
            Logger.d("onCatPagerShow position:{} newId:{}", index, pet.petId)
            petSelectListener?.onCatPagerShow(pet.petId)

        }

        fun updatePets(listItemEntity: PetListItemEntity) {

            // The list is replaced only when the stored source is empty or differs from the new
            // one; the same source with a changed petList is ignored.
            if (StringUtils2.isEmpty(source) || source != listItemEntity.source) {
                if (pets != null) {
                    // A resync is forced only on the first load or when the pet count changes. For
                    // example, three pets swapped for three others keep initialSync false and rely
                    // on the currentPosition check in bindPetItem.
                    if (pets!!.size != listItemEntity.petList.size) {
                        initialSync = true
                    }
                } else {
                    initialSync = true

                }

                pets = listItemEntity.petList
                notifyDataSetChanged()
            }
            // Stored even when nothing was replaced, so the next call compares against this
            // source.
            source = listItemEntity.source
        }
    }
}
