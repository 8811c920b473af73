/*
 * Lists pet breeds with a popular section and a letter index strip, and returns the chosen breed
 * to the caller as an activity result. The presenter, built with this activity as its view, loads
 * breeds and calls back the render and loading methods. Each full list render rebuilds the side
 * index from the adapter's initials. Dragging on the index scrolls the list to that letter. Search
 * opens for result with the same cat-only flag, and any breed it returns is forwarded unchanged to
 * this activity's caller.
 */
package com.daltanor.feature.device.view.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.daltanor.common.app.BaseCompatActivity
import com.daltanor.feature.device.presenter.PetBreedPresenter
import com.daltanor.feature.device.repository.entity.PetBreed
import com.daltanor.feature.device.view.adapter.PetBreedAdapter
import com.daltanor.feature.device.view.adapter.StickyHeaderItemDecoration
import unnamed.AppResourceIds
import unnamed.CommandSource
import unnamed.DefaultDeviceControl
import unnamed.Logger
import unnamed.PetBreedView
import unnamed.PetRepository
import unnamed.ResourceIds2
import unnamed.StringRes2

class PetBreedActivity : BaseCompatActivity(), PetBreedView {

    private var catOnly = false
    private val presenter = PetBreedPresenter(this, PetRepository(CommandSource(), DefaultDeviceControl()))
    private lateinit var recyclerView: RecyclerView
    private lateinit var adapter: PetBreedAdapter
    private lateinit var sideIndex: LinearLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(AppResourceIds.activityPetBreed)
        catOnly = intent.getBooleanExtra("cat_only", false)
        recyclerView = findViewById<RecyclerView>(ResourceIds2.recyclerView)!!
        sideIndex = findViewById<LinearLayout>(ResourceIds2.sideIndex)!!

        recyclerView.layoutManager = LinearLayoutManager(this)
        // catOnly goes both to the adapter here and to the search screen in goSearch, so both
        // receive the same flag.
        adapter = PetBreedAdapter(this, this,catOnly)
        recyclerView.adapter = adapter

        //sticky title
        recyclerView.addItemDecoration(StickyHeaderItemDecoration(this, adapter))

        fetchBreeds(1)
    }

    override fun onWindowFirstShow() {
        super.onWindowFirstShow()
    }

    fun fetchBreeds(type: Int) {
        presenter.loadBreeds(type)
    }

    override fun renderBreedList(breeds: List<PetBreed>) {
        adapter.setBreeds(breeds)
        // The index is built from the adapter's initials, so it must run after setBreeds has
        // replaced the data.
        setupSideIndex()
    }

    override fun renderHotBreedList(hotBreeds: List<PetBreed>) {
        adapter.setPopularBreeds(hotBreeds)
    }

    override fun showLoading() {
        showBlockLoading()
    }

    override fun hideLoading() {
        hideBlockLoading()
    }

    override fun getTopBarTitleResourceId(): Int {
        return StringRes2.petBreedTitle
    }

    override fun goSearch() {
        val intent = Intent(this, PetBreedSearchActivity::class.java)
        intent.putExtra("cat_only", catOnly)
        // Request code 24 is matched in onActivityResult; any other result falls through without
        // finishing.
        startActivityForResult(intent, 24)
    }

    override fun onBreedClick(petBreed: PetBreed?) {
        val intent = Intent()
        // Each field is read through a null-safe call, so a null breed still finishes with
        // RESULT_OK.
        intent.putExtra("breedId", petBreed?.id)
        intent.putExtra("breedType", petBreed?.type)
        intent.putExtra("breedName", petBreed?.name)
        intent.putExtra("breedAvatar", petBreed?.avatar?.url)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if(resultCode == Activity.RESULT_OK && requestCode == 24){
            Logger.debug("onActivityResult breedId {} breedName {}", data?.getLongExtra("breedId", 0), data?.getStringExtra("breedName"))
            // Passes the search result's Intent straight through, so the caller receives the same
            // extras as from a direct click.
            setResult(Activity.RESULT_OK, data)
            finish()
        }
    }

    private fun setupSideIndex() {
        val initials = adapter.getInitialsList()
        val inflater = LayoutInflater.from(this)
        // Cleared first so that repeated list renders do not stack duplicate letters.
        sideIndex.removeAllViews()
        for (c in initials) {
            val tv = inflater.inflate(AppResourceIds.itemSideIndex, sideIndex, false) as TextView
            tv.text = c.toString()
            sideIndex.addView(tv)
        }
        sideIndex.setOnTouchListener {v,m-> onSideIndexTouch(v,m)}

    }

    private fun onSideIndexTouch(view: View?, motionEvent: MotionEvent): Boolean {
        when (motionEvent.action) {
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> {
                handleTouch(motionEvent)
                // Consuming the down event keeps move events arriving, so dragging keeps updating
                // the target letter.
                return true
            }
            MotionEvent.ACTION_UP -> {
                view?.performClick()
                return true
            }
        }
        return false
    }

    private fun handleTouch(event: MotionEvent) {
        val initials = adapter.getInitialsList()
        // Returns early when no letters exist; otherwise assumes all rows share the first one's height.
        // With no initials, getChildAt(0) is null. The letter index is then touch Y divided by row
        // height. For example, y = 130 with 40 px rows gives index 3.
        if (initials.isEmpty() || sideIndex.childCount == 0) return
        val itemHeight = sideIndex.getChildAt(0).height
        val position = (event.y / itemHeight).toInt()
        // The clamp maps a touch above the strip to the first letter and one below the last row to
        // the last letter.
        scrollToSection(initials[position.coerceIn(0, initials.size - 1)])
        Logger.verbose("handleTouch {} itemHeight {}", event.y, itemHeight)
    }

    private fun scrollToSection(section: Char) {
        val index = adapter.getPositionForSection(section)
        // -1 means the adapter has no row for that letter, so the list stays where it is.
        if (index != -1) {
            val layoutManager = recyclerView.layoutManager as LinearLayoutManager
            // Offset 0 puts the section's first row at the top edge.
            layoutManager.scrollToPositionWithOffset(index, 0)
        }
    }

}
