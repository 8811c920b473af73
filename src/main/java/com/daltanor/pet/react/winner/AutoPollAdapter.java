/*
 * Binds winner entries (title text plus a rounded image) into rows of a list that seems endless.
 * It reports a huge item count whenever data exists and maps each position back onto the list by
 * remainder. Each row fades in when attached, and the range and length of that fade come from the
 * row mode and scroll interval pushed in through the setters.
 */
package com.daltanor.pet.react.winner;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.react.uimanager.ThemedReactContext;
import com.daltanor.pet.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.Glide2;
import unnamed.DensityUtils;

public class AutoPollAdapter extends RecyclerView.Adapter<AutoPollAdapter.AutoPollViewHolder> {
    private final ThemedReactContext themedReactContext;
    private List<WinnerInfoBean> list;
    /**
     * Milliseconds, and also the length of each attach fade; setAutoInterval overwrites it with
     * seconds times 1000.
     */
    private int autoScrollTimeInterval = 1500;//滚动间隔
    private int type = 1;//列表类型 0: 两行 其他: 三行
    /**
     * One instance per mode is shared by all rows, and only its duration is updated on each
     * attach.
     */
    private AlphaAnimation alphaTypeItem3 = new AlphaAnimation(0.2f, 0.4f);
    private AlphaAnimation alphaTypeItem2 = new AlphaAnimation(0.3f, 0.65f);

    public AutoPollAdapter(ThemedReactContext themedReactContext, ArrayList<WinnerInfoBean> list) {
        super();
        this.themedReactContext = themedReactContext;
        this.list = list;
    }

    @Override
    public AutoPollViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_auto_poll, viewGroup, false);
        return new AutoPollViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(AutoPollViewHolder autoPollViewHolder, int i) {
        WinnerInfoBean data;
        // Position 0 is read directly, and any other position wraps by the list size; for example,
        // position 7 with 3 entries shows entry 1.
        if (i == 0 || list.size() == 0) {
            data = list.get(i);
        } else {
            data = list.get(i % list.size());
        }
        autoPollViewHolder.content.setText(data.getTitle());
        Activity activity = themedReactContext.getCurrentActivity();
        // The image load is skipped when the React context has no live activity, so a reused row
        // keeps whatever image it held.
        if (activity != null && !activity.isFinishing()) {
            Glide2.with(activity).load(data.getImageUrl())
                    .transform(new RoundedCorners(DensityUtils.dp2px(18.0F))).into(autoPollViewHolder.img);
        }
    }

    @Override
    public int getItemCount() {
        // Empty data yields zero rows; otherwise Integer.MAX_VALUE lets the poller keep scrolling
        // without reaching an end.
        if (list.size() == 0) {
            return list.size();
        } else {
            return Integer.MAX_VALUE;
        }
    }

    @Override
    public void onViewAttachedToWindow(AutoPollViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // Mode 0 (two rows) gives newly attached rows a 0.3 to 0.65 fade and other modes a 0.2 to
        // 0.4 fade, each lasting one scroll interval.
        if (type == 0) {
            holder.itemLy.setAlpha(0.65f);
            alphaTypeItem2.setDuration(autoScrollTimeInterval);
            holder.itemLy.startAnimation(alphaTypeItem2);
        } else {
            holder.itemLy.setAlpha(0.4f);
            holder.itemLy.clearAnimation();
            alphaTypeItem3.setDuration(autoScrollTimeInterval);
            holder.itemLy.startAnimation(alphaTypeItem3);
        }
    }

    public class AutoPollViewHolder extends RecyclerView.ViewHolder {
        View itemLy;
        TextView content;
        ImageView img;

        public AutoPollViewHolder(View view) {
            super(view);
            itemLy = view.findViewById(R.id.item_ly);
            content = view.findViewById(R.id.item_content);
            img = view.findViewById(R.id.item_img);
        }
    }

    public void setData(List<WinnerInfoBean> list) {
        this.list = list;
    }

    public void setAutoInterval(long autoInterval) {
        // Seconds to milliseconds, so 2 becomes 2000.
        this.autoScrollTimeInterval = (int) autoInterval * 1000;
    }

    public void setType(int type) {
        this.type = type;
    }

}
