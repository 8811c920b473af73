/*
 * Shows a list of ShareDevice rows in a RecyclerView and reports taps to one listener. setData
 * replaces the adapter's own list and redraws every row. onCreateViewHolder inflates one
 * ItemShareDeviceBinding per holder, and onBindViewHolder fills it from the list and sets its
 * click handler. The listener is looked up at tap time, so it may be set before or after the data.
 */
package com.daltanor.pet.modules.dev.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.daltanor.feature.device.databinding.ItemShareDeviceBinding;
import com.daltanor.feature.device.repository.entity.ShareDevice;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the devices shared with the current user: device name and model; a tap reports the device.
 */
public class ShareDevListAdapter extends RecyclerView.Adapter<ShareDevListAdapter.Holder> {
    public interface OnItemClickListener {
        void onItemClick(ShareDevice device);
    }

    private final Context context;
    private final List<ShareDevice> data = new ArrayList<>();
    private OnItemClickListener listener;

    public ShareDevListAdapter(Context context) {
        this.context = context;
    }

    /**
     * A null list throws at addAll; an empty one clears every row.
     */
    public void setData(List<ShareDevice> list) {
        data.clear();
        data.addAll(list);
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view itself.
        return new Holder(ItemShareDeviceBinding.inflate(LayoutInflater.from(context), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        ShareDevice device = data.get(position);
        holder.binding.titleText.setText(device.deviceName);
        holder.binding.subtitleText.setText(device.modelType);
        // Each bind replaces the row's click handler, so a recycled row reports the device it was
        // bound to last.
        holder.binding.getRoot().setOnClickListener(v -> {
            if (listener != null) listener.onItemClick(device);
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public static class Holder extends RecyclerView.ViewHolder {
        public final ItemShareDeviceBinding binding;

        public Holder(ItemShareDeviceBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
