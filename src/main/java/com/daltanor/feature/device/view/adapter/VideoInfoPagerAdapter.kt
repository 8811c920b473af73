/*
 * Feeds a ViewPager2 with two pages, each built by createFragment as a new DeviceInfoFragment;
 * FragmentStateAdapter keeps and restores those fragments through the given fragment manager and
 * lifecycle.
 */
package com.daltanor.feature.device.view.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.daltanor.feature.device.view.fragment.DeviceInfoFragment

public class VideoInfoPagerAdapter(
    fragmentManager: FragmentManager,
    lifecycle: Lifecycle,
    private val productId: String,
    private val deviceName: String,
    private val xp2pInfo: String,
    private val deviceId: String,
    private val audioId:Int,
) : FragmentStateAdapter(fragmentManager, lifecycle) {

    /**
     * A new instance is returned on each call because FragmentStateAdapter owns the fragment and
     * may ask for it again after destroying it.
     */
    override fun createFragment(position: Int): Fragment = when (position) {
        0 -> {
                DeviceInfoFragment()
        }
        else -> DeviceInfoFragment()
    }

    override fun getItemCount(): Int = 2



}
