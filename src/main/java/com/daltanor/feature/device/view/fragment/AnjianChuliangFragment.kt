/*
 * Inflates FragmentAnjianchuliangBinding as this fragment's view and keeps the binding only from
 * onCreateView until onDestroyView, when it is dropped so the old view tree is not held.
 */
package com.daltanor.feature.device.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.daltanor.feature.device.databinding.FragmentAnjianchuliangBinding

class AnjianChuliangFragment : Fragment() {
    private var binding: FragmentAnjianchuliangBinding? = null

    /**
     * Throws a NullPointerException when called before onCreateView or after onDestroyView.
     */
    fun requireBinding(): FragmentAnjianchuliangBinding {
        return binding!!
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentAnjianchuliangBinding.inflate(inflater, container, false)
        return requireBinding().getRoot()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }
}
