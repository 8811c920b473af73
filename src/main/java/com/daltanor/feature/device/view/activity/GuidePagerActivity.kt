/*
 * Walks the user through a three-page guide in a ViewPager2 and then hands off to the weight
 * calibration step. The activity reads deviceId and deviceType from its launching intent, builds
 * the three fragments once and gives them to the adapter. A page-change callback and the single
 * button share the pager's current index. The callback relabels the button. The button either
 * advances one page or, on the last page, starts WeightCalibrationGuideStep1Activity with the same
 * two extras and finishes this activity.
 */
package com.daltanor.feature.device.view.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.daltanor.common.app.BaseCompatActivity
import com.daltanor.feature.device.databinding.ActivityGuidePagerBinding
import com.daltanor.feature.device.view.fragment.AnjianChuliangFragment
import com.daltanor.feature.device.view.fragment.BaifangLocationFragment
import com.daltanor.feature.device.view.fragment.RuheCleanFragment
import unnamed.StringRes2

class GuidePagerActivity : BaseCompatActivity() {
    private var deviceType: String? = null
    private var deviceId: Long = 0
    /**
     * Returns the prebuilt fragment instances by position, so the page count is the size of the
     * list passed in, here three.
     */
    class GuidePagerAdapter(activity: FragmentActivity, val fragments: List<Fragment>) : FragmentStateAdapter(activity) {
        override fun getItemCount(): Int = fragments.size
        override fun createFragment(position: Int): Fragment = fragments[position]
    }

    private lateinit var binding: ActivityGuidePagerBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityGuidePagerBinding.inflate(layoutInflater)
        setContentView(binding.root)

        deviceId = intent.getLongExtra("deviceId", 0)
        deviceType = intent.getStringExtra("deviceType")

        val fragments = listOf(
            BaifangLocationFragment(),
            AnjianChuliangFragment(),
            RuheCleanFragment()
        )
        binding.viewPager2.adapter = GuidePagerAdapter(this, fragments)

        // Relabels the button on every page change, including swipes, not only on button taps.
        binding.viewPager2.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                updateButtonByPage(position)
            }
        })

        updateButtonByPage(0)
        binding.button.setOnClickListener { onNextClick(it) }
    }

    /**
     * Index 2 is the last of the three pages; changing the fragment list size means changing this
     * index and the one in onNextClick.
     */
    private fun updateButtonByPage(position: Int) {
        binding.button.text =
            if (position == 2) getString(StringRes2.guideLastPageButtonText) else getString(StringRes2.guideNextButtonText)
    }

    private fun onNextClick(it: View) {
        val current = binding.viewPager2.currentItem
        // On pages 0 and 1 a tap moves one page forward; on page 2 it leaves the guide, passing on
        // deviceId (0 if the extra was missing) and deviceType (null if missing).
        if (current < 2) {
            binding.viewPager2.currentItem = current + 1
        } else {
            val intent = Intent(this, WeightCalibrationGuideStep1Activity::class.java)
            intent.putExtra("deviceId", deviceId)
            intent.putExtra("deviceType", deviceType)
            startActivity(intent)
            finish()
        }
    }
}
