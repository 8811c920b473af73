/*
 * Inflates the ruheclean layout and holds its binding for the view's lifetime, adding no
 * behaviour; binding is non-null only between onCreateView and onDestroyView.
 */
package com.daltanor.feature.device.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.daltanor.feature.device.databinding.FragmentRuhecleanBinding

class RuheCleanFragment : Fragment() {
    private var _binding: FragmentRuhecleanBinding? = null
    val binding get() = _binding!!

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentRuhecleanBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Released so the fragment keeps no reference to the destroyed view tree.
        _binding = null
    }
}
