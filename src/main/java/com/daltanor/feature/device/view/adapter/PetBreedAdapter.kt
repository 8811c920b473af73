/*
 * Lists pet breeds as a lettered index. Row 0 is a fixed header with breed tabs, a search box and
 * chips for popular breeds. After it come one header row per initial and then that initial's
 * breeds. Breeds are grouped by the uppercased first letter of their pinyin, and every positional
 * helper walks initials in order, adding one header row plus the group size per initial, so
 * setBreeds must refresh breedsByInitial and initials together. Selecting a tab in the header asks
 * the hosting PetBreedActivity to fetch breeds, and taps on breeds or on search go to
 * OnPetBreedListener.
 */
package com.daltanor.feature.device.view.adapter

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.google.android.flexbox.FlexboxLayout
import com.google.android.material.tabs.TabLayout
import com.daltanor.feature.device.R
import com.daltanor.feature.device.repository.entity.PetBreed
import com.daltanor.feature.device.view.activity.PetBreedActivity
import unnamed.ColorUtils
import unnamed.DensityUtils
import com.bumptech.glide.Glide as GlideApp
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import unnamed.Logger
import unnamed.OnPetBreedListener
import net.sourceforge.pinyin4j.PinyinHelper as PinyinUtils
import unnamed.ResUtils

class PetBreedAdapter(
    private val context: Context,
    private val listener: OnPetBreedListener,
    private val catOnly: Boolean = false
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var breeds: List<PetBreed> = emptyList()
    private var popularBreeds: List<PetBreed> = emptyList()
    /**
     * groupBy keeps groups in first-appearance order, so sections follow the order of the list
     * given to setBreeds rather than being sorted here. first() throws on an empty pinyin, so
     * every breed needs a non-empty one.
     */
    private var breedsByInitial = breeds.groupBy { it.pinyin.first().uppercaseChar() }
    private var initials = breedsByInitial.keys.toList()
    private val headerCount = 1 // the main header row at position 0

    companion object {

        /**
         * Returns the first letter of the first pinyin reading of the first character, uppercased,
         * so a reading "mao1" gives "M". Characters with no reading (pinyin4j returns null for
         * non-Chinese characters) fall back to the character itself uppercased, so "dog" gives
         * "D". An empty string throws at s[0].
         */
        fun getInitial(s: String): String {
            val candidates = PinyinUtils.toHanyuPinyinStringArray(s[0])
            return if (!candidates.isNullOrEmpty()) {
                candidates[0].first().toString().uppercase()
            } else {
                s.first().uppercaseChar().toString()
            }
        }
    }

    /**
     * Example: initial A with 2 breeds and B with 1 give 1 + (2 + 1) + (1 + 1) = 6 rows: 0 main
     * header, 1 header A, 2–3 A breeds, 4 header B, 5 B breed.
     */
    override fun getItemCount(): Int {
        var count = headerCount
        for (initial in initials) {
            count += (breedsByInitial[initial]?.size ?: 0) + 1 // +1 for header
        }
        return count
    }

    /**
     * View type 2 is the main header, 0 a section header and 1 a breed, and onCreateViewHolder
     * relies on the same numbers. Each call walks the initials, so its cost grows with the number
     * of sections.
     */
    override fun getItemViewType(position: Int): Int {
        if (position == 0) return 2
        if (isSectionHeader(position)) return 0
        return 1
    }

    /**
     * True only at a section's first row; in the example above, positions 1 and 4.
     */
    fun isSectionHeader(position: Int): Boolean {
        var currentPosition = headerCount
        for (initial in initials) {
            if (position == currentPosition) return true
            currentPosition += (breedsByInitial[initial]?.size ?: 0) + 1
        }
        return false
    }

    /**
     * Finds the section whose block, header included, contains position: 3 lies in A's block 1–3,
     * and 5 in B's block 4–5. Positions past the last block log an error and return the zero char.
     */
    fun getSectionInitial(position: Int): Char {
        var currentPosition = headerCount
        for (initial in initials) {
            val count = (breedsByInitial[initial]?.size ?: 0) + 1
            if (position < currentPosition + count) {
                return initial
            }
            currentPosition += count
        }
        Logger.error("Invalid position")
        return 0.toChar()
    }

    /**
     * Returns the header row of section, e.g. 4 for B above, or -1 when no breed has that initial.
     */
    fun getPositionForSection(section: Char): Int {
        var currentPosition = headerCount
        for (initial in initials) {
            if (initial == section) {
                Logger.info("getPositionForSection: section {} cnt {}", section, currentPosition)
                return currentPosition
            }
            currentPosition += (breedsByInitial[initial]?.size ?: 0) + 1
        }
        return -1
    }

    /**
     * Gives the offset inside the section after its header: position 3 gives 3 - 1 - 1 = 1, the
     * second A breed. A header row yields -1, so this fits only breed rows.
     */
    fun getItemIndexInSection(position: Int): Int {
        var currentPosition = headerCount
        for (initial in initials) {
            val count = (breedsByInitial[initial]?.size ?: 0) + 1
            if (position < currentPosition + count) {
                return position - currentPosition - 1
            }
            currentPosition += count
        }
        return -1
    }

    /**
     * Rebuilds the grouping and the initial order from the new list before a full refresh, since
     * the item count and every position lookup read them.
     */
    fun setBreeds(breeds: List<PetBreed>) {
        this.breeds = breeds
        this.breedsByInitial = breeds.groupBy { it.pinyin.first().uppercaseChar() }
        this.initials = breedsByInitial.keys.toList()
        notifyDataSetChanged()
    }

    /**
     * Popular breeds only feed row 0, yet the whole list is refreshed.
     */
    fun setPopularBreeds(breeds: List<PetBreed>) {
        this.popularBreeds = breeds
        notifyDataSetChanged()
    }

    fun getInitialsList(): List<Char> = initials

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            0 -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_pet_breed_header, parent, false)
                HeaderViewHolder(view)
            }
            2 -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_pet_breed_main, parent, false)
                // The adapter's context is passed on and later cast to PetBreedActivity in the tab
                // listener, so it must be that activity.
                MainHeaderViewHolder(view, context, listener, catOnly)
            }
            else -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_pet_breed, parent, false)
                ItemViewHolder(view, listener)
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is HeaderViewHolder -> {
                val initial = getSectionInitial(position)
                holder.bindInitial(initial)
            }
            is ItemViewHolder -> {
                val index = getItemIndexInSection(position)
                val initial = getSectionInitial(position)
                // The safe call only skips a missing initial; an index outside the group would
                // still throw from get.
                breedsByInitial[initial]?.get(index)?.let { breed ->
                    holder.bind(breed)
                }
            }
            is MainHeaderViewHolder -> {
                // Chips are rebuilt from scratch each time row 0 binds.
                holder.bindBreeds(popularBreeds)
            }
        }
    }

    class HeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The !! turns a layout missing this id into an exception when the holder is built.
         */
        private val initialText: TextView = itemView.findViewById(R.id.tv_initial)!!

        fun bindInitial(initial: Char) {
            initialText.text = initial.toString()
        }
    }

    class ItemViewHolder(
        itemView: View,
        private val listener: OnPetBreedListener
    ) : RecyclerView.ViewHolder(itemView) {
        private val nameText: TextView = itemView.findViewById(R.id.tv_breed_name)!!
        private val avatarImage: ImageView = itemView.findViewById(R.id.iv_breed_avatar)!!

        fun bind(petBreed: PetBreed) {
            nameText.text = petBreed.name
            GlideApp.with(itemView.context)
                .load(petBreed.avatar?.url)
                .transform(RoundedCorners(DensityUtils.dp2px(24f)))
                .into(avatarImage)

            // The listener is set on every bind, so a reused holder reports the breed it now
            // shows.
            itemView.setOnClickListener {
                listener.onBreedClick(petBreed)
            }
        }
    }

    class MainHeaderViewHolder(
        itemView: View,
        private val context: Context,
        private val listener: OnPetBreedListener,
        private val catOnly: Boolean
    ) : RecyclerView.ViewHolder(itemView) {
        private val chipContainer: FlexboxLayout = itemView.findViewById(R.id.fb_chips)!!
        private val tabLayout: TabLayout = itemView.findViewById(R.id.tab_layout)!!

        /**
         * Builds the tabs once per holder; with catOnly only the first label of R.array.breed_tab
         * is kept.
         */
        init {
            var tabs = ResUtils.getStringArray(R.array.breed_tab)
            if (catOnly && tabs.isNotEmpty()) {
                tabs = arrayOf(tabs[0])
            }
            for (labelText in tabs) {
                val customTabView = createTabView(labelText)
                val tab = tabLayout.newTab()
                tab.customView = customTabView
                tabLayout.addTab(tab)
            }

            // Add tab related settings
            tabLayout.setSelectedTabIndicator(
                ContextCompat.getDrawable(
                    context,
                    R.drawable.shape_breed_tab_indicator
                )
            )

            // Selection styles the tab bold, black and at text_size_level_4, then requests breeds:
            // tab 0 fetches with 1, tab 1 with 2, and any further tab fetches nothing.
            tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab) {
                    // Update tab appearance
                    tab.customView?.findViewById<TextView>(R.id.tv_tab_title)?.apply {
                        setTextColor(Color.BLACK)
                        setTypeface(null, Typeface.BOLD)
                        setTextSize(
                            TypedValue.COMPLEX_UNIT_PX,
                            context.resources.getDimension(R.dimen.text_size_level_4)
                        )
                    }
                    // Show selected indicator
                    tab.customView?.findViewById<View>(R.id.selected_indicator)
                        ?.visibility = View.VISIBLE

                    // Trigger data fetching based on tab type
                    when (tab.position) {
                        0 -> (context as PetBreedActivity).fetchBreeds(1)
                        1 -> (context as PetBreedActivity).fetchBreeds(2)
                    }
                }

                // Reverts the tab to gray, normal weight and text_size_level_3.
                override fun onTabUnselected(tab: TabLayout.Tab) {
                    tab.customView?.findViewById<TextView>(R.id.tv_tab_title)?.apply {
                        setTextColor(
                            ColorUtils.getColor(android.R.color.darker_gray)
                        )
                        setTypeface(null, Typeface.NORMAL)
                        setTextSize(
                            TypedValue.COMPLEX_UNIT_PX,
                            context.resources.getDimension(R.dimen.text_size_level_3)
                        )
                    }
                    // Hide selected indicator
                    tab.customView?.findViewById<View>(R.id.selected_indicator)
                        ?.visibility = View.GONE
                }

                override fun onTabReselected(tab: TabLayout.Tab) {}
            })

            // Set up the initial selected state, tab 0 is selected by default
            tabLayout.getTabAt(0)?.apply {
                // TabLayout makes the first added tab selected during addTab, before this listener
                // existed, so onTabSelected never styled tab 0 and its look is applied here by
                // hand. The select() call below then reaches the empty onTabReselected, not
                // onTabSelected.
                customView?.findViewById<TextView>(R.id.tv_tab_title)?.apply {
                    setTextColor(Color.BLACK)
                    setTypeface(null, Typeface.BOLD)
                    setTextSize(
                        TypedValue.COMPLEX_UNIT_PX,
                        context.resources.getDimension(R.dimen.text_size_level_4)
                    )
                }
                customView?.findViewById<View>(R.id.selected_indicator)
                    ?.visibility = View.VISIBLE
            }

            // Select the first tab by default
            tabLayout.getTabAt(0)?.select()

            // Search box click event
            itemView.findViewById<EditText>(R.id.tv_search)!!.setOnClickListener {
                // Tapping the search field hands off to the listener rather than taking input in
                // this row.
                listener.goSearch()
            }
        }

        fun createTabView(tabText: String): View {
            // Inflating with a null parent means the root's layout attributes from the XML are not
            // applied.
            val view = LayoutInflater.from(context).inflate(R.layout.item_tab_breed, null)
            view.findViewById<TextView>(R.id.tv_tab_title)!!.text = tabText
            return view
        }

        /**
         * Lays chips out in three equal columns: on a 1080px screen at density 3, holeWidth is
         * 1080 - 192 = 888 and colWidth is 296. Two 48px gaps bring a row to 984px. realWidth, the
         * width in dp, is only logged.
         */
        fun bindBreeds(breeds: List<PetBreed>) {
            chipContainer.removeAllViews()
            val dm = context.resources.displayMetrics
            val margin = 16
            val screenWidth = dm.widthPixels
            val realWidth = screenWidth / dm.density

            Logger.debug("displayMetrics.widthPixels {} {}", screenWidth, realWidth)

            val holeWidth = screenWidth - dpToPx(margin * 4)
            val colWidth = holeWidth / 3
            val height = dpToPx(34)
            val topGap = dpToPx(12)
            breeds.forEachIndexed { index, breed ->
                val button = Button(context).apply {
                    text = breed.name
                    setTextSize(
                        TypedValue.COMPLEX_UNIT_PX,
                        context.resources.getDimension(R.dimen.text_size_level_2)
                    )
                    setTextColor(
                        ContextCompat.getColor(
                            context,
                            R.color.text_primary
                        )
                    )
                    setBackgroundResource(R.drawable.shape_btn_light_gray)
                    setOnClickListener {
                        listener.onBreedClick(breed)
                    }

                    // index % 3 picks the column; only the third column drops the right margin, so
                    // three chips plus two gaps stay within the width computed above.
                    when (index % 3) {
                        0 -> {
                            val params = FlexboxLayout.LayoutParams(
                                colWidth,
                                height
                            ).apply {
                                rightMargin = dpToPx(margin)
                                topMargin = topGap
                            }
                            layoutParams = params
                        }
                        1 -> {
                            val params = FlexboxLayout.LayoutParams(
                                colWidth,
                                height
                            ).apply {
                                rightMargin = dpToPx(margin)
                                topMargin = topGap
                            }
                            layoutParams = params
                        }
                        2 -> {
                            val params = FlexboxLayout.LayoutParams(
                                colWidth,
                                height
                            ).apply {
                                topMargin = topGap
                            }
                            layoutParams = params
                        }
                    }
                }
                chipContainer.addView(button)
            }
        }

        /**
         * Truncates toward zero instead of rounding, so 34dp at density 2.75 gives 93px from 93.5.
         */
        fun dpToPx(dp: Int): Int {
            return (dp * context.resources.displayMetrics.density).toInt()
        }
    }
}
