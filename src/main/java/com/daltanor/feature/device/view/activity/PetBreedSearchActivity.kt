/*
 * Screen for searching pet breeds and picking one. Each edit in the search box goes to the
 * presenter, which answers through renderBreedList. That method filters the answer when opened
 * with cat_only, replaces itemList and refreshes the RecyclerView. Each row carries its PetBreed
 * as a view tag; onClick reads it back, returns the breed's id, name, type and avatar url as the
 * activity result, and finishes.
 */
package com.daltanor.feature.device.view.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.daltanor.common.app.BaseCompatActivity
import com.daltanor.common.entity.ItemEntity
import com.daltanor.common.router.Router
import com.daltanor.common.router.pet.ListStation
import com.daltanor.common.widget.recyclerview.ItemViewHolder
import com.daltanor.feature.device.presenter.PetBreedSearchPresenter
import com.daltanor.feature.device.repository.entity.PetBreed
import unnamed.DefaultDeviceControl
import unnamed.DensityUtils
import unnamed.ImageLoader
import unnamed.Logger
import unnamed.CommandSource
import unnamed.AppResourceIds
import unnamed.ResourceIds
import unnamed.StringRes
import unnamed.PetRepository
import unnamed.PetBreedSearchView
import java.util.ArrayList
import java.util.LinkedList

/**
 * 品种搜索
 */
class PetBreedSearchActivity : BaseCompatActivity(), PetBreedSearchView {
    /**
     * Read from the launching intent in initView; being lateinit, it must not be read before
     * onCreate.
     */
    private lateinit var station: ListStation
    /**
     * Built at construction with this activity as its PetBreedSearchView, so search results come
     * back through renderBreedList.
     */
    private val presenter = PetBreedSearchPresenter(
        this,
        PetRepository(CommandSource(), DefaultDeviceControl())
    )

    /**
     * Set from the "cat_only" extra; when true, renderBreedList drops every breed whose type is 2.
     */
    private var catOnly:Boolean = false


    /**
     * Backing list of the adapter; only renderBreedList replaces its contents.
     */
    private val itemList = LinkedList<ItemEntity>() // 当前品种列表

    override fun getTopBarTitleResourceId(): Int {
        return StringRes.petBreedTitle
    }

    /**
     * Must run before any presenter callback, since renderBreedList uses the lateinit rvList
     * assigned here.
     */
    private fun initView(savedInstanceState: Bundle?) {
        station = Router.Pet.getListStation(intent)
        catOnly = intent.getBooleanExtra("cat_only",false)
        setContentView(AppResourceIds.petBreedSearchLayout)

        val etSearch: EditText = findViewById(ResourceIds.searchEdit)
        etSearch.requestFocus()
        etSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            // Every edit, including one that empties the box, starts a new search with the whole
            // current text.
            override fun afterTextChanged(s: Editable?) {
                val searchText = s.toString()
                presenter.searchBreeds(searchText)

            }
        })

        val inputMethodManager =
            getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        etSearch.requestFocus()
        inputMethodManager.showSoftInput(etSearch, InputMethodManager.SHOW_IMPLICIT)

        // Assigned here and read by renderBreedList to refresh the adapter.
        rvList = findViewById(ResourceIds.breedRecycler)
        rvList.setLayoutManager(LinearLayoutManager(this,RecyclerView.VERTICAL,false))
        rvList.adapter = object :RecyclerView.Adapter<RecyclerView.ViewHolder>(){
            override fun onCreateViewHolder(
                parent: ViewGroup,
                viewType: Int
            ): RecyclerView.ViewHolder {
                return ItemViewHolder(AppResourceIds.petBreedItemLayout,parent)
            }

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                val itemEntity = itemList[position]
                // Entries that are not a PetBreed are left unbound.
                if (holder is ItemViewHolder && itemEntity is PetBreed){
                    val llItem:LinearLayout = holder.getViewById(ResourceIds.breedItem) as LinearLayout
                    val ivAvatar:ImageView = holder.getViewById(ResourceIds.breedAvatar) as ImageView
                    val tvName:TextView = holder.getViewById(ResourceIds.breedName) as TextView
                    val vDivider:View = holder.getViewById(ResourceIds.breedDivider)

                    // Both branches are needed because recycled holders keep the previous
                    // visibility. With 3 items, positions 0 and 1 show the divider and position 2
                    // hides it.
                    if (position == itemList.size-1){
                        vDivider.visibility=View.GONE
                    } else {
                        vDivider.visibility=View.VISIBLE
                    }
                    llItem.isClickable = true
                    llItem.setOnClickListener(customClickListener)
                    // The breed is stored under breedItemTag so onClick can recover it from the
                    // clicked view without a position lookup.
                    llItem.setTag(ResourceIds.breedItemTag,itemEntity)

                    tvName.text=itemEntity.name
                    // A null avatar leaves the url null; the image is loaded at 24dp.
                    ImageLoader.with(this@PetBreedSearchActivity)
                        .load(itemEntity.avatar?.url)
                        .override(DensityUtils.dpToPx(24f))
                        .into(ivAvatar)
                }
            }

            override fun getItemCount(): Int {
                return itemList.size
            }
        }
    }

    override fun showLoading() {
        showBlockLoading();
    }

    override fun hideLoading() {
        hideBlockLoading()
    }

    private lateinit var rvList:RecyclerView

    /**
     * Example: with catOnly true and breeds of types 1, 2, 1, only the two type-1 breeds reach the
     * list.
     */
    override fun renderBreedList(searchIdList: List<PetBreed>) {
        Logger.info("renderPetList list:{}", searchIdList.size)

        val data = if (catOnly){
            val list = ArrayList<PetBreed>()
            for (pet in searchIdList){
                if (pet.type != 2){
                    list.add(pet)
                }
            }
            list
        }else{
            searchIdList
        }
        // Clearing and refilling the same list object keeps the adapter's reference valid;
        // notifyDataSetChanged then rebinds every row.
        itemList.clear()
        itemList.addAll(data)
        rvList.adapter?.notifyDataSetChanged()
    }

    override fun onWindowFirstShow() {
        super.onWindowFirstShow()
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        // Only views with id breedItem whose tag is a PetBreed produce a result; other clicks fall
        // through to the base handling alone.
        if (v != null && v.id == ResourceIds.breedItem) {
            val tag = v.getTag(ResourceIds.breedItemTag)
            if (tag is PetBreed) {
                val data = Intent()
                data.putExtra("breedId",tag.id)
                data.putExtra("breedName",tag.name)
                data.putExtra("breedType",tag.type)
                data.putExtra("breedAvatar",tag.avatar?.url)
                // RESULT_OK with these extras goes to the caller, then finish closes the screen.
                setResult(Activity.RESULT_OK,data)
                finish()
            }
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        // super.onCreate runs first so the base activity is set up before initView sets the
        // content view.
        super.onCreate(savedInstanceState)
        initView(savedInstanceState)
    }
}
