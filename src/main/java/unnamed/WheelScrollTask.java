/*
 * Timer task that moves a wheel view by a tenth of the remaining distance on each run and sends
 * message 1000 after each step. It stops and sends message 3000 when the distance is used up or
 * when a non-looping wheel reaches its bounds.
 */
package unnamed;

import com.daltanor.common.widget.wheel.ValueWheelView;

import java.util.TimerTask;

/**
 * Timer task that scrolls a wheel view over time.
 */
public final class WheelScrollTask extends TimerTask {

    public final ValueWheelView wheelView;

    public int initialDistance;

    /**
     * Integer.MAX_VALUE marks that no run has happened yet, so the first run loads
     * initialDistance.
     */
    public int remainingDistance = Integer.MAX_VALUE;

    public int scrollStep = 0;

    public WheelScrollTask(ValueWheelView wheelView, int initialDistance) {
        this.wheelView = wheelView;
        this.initialDistance = initialDistance;
    }

    @Override
    public final void run() {
        int i = this.remainingDistance;
        if (Integer.MAX_VALUE == i) {
            i = this.initialDistance;
            this.remainingDistance = i;
        }
        // Steps shrink as the distance does: starting from 100, the steps are 10, 9, 8 and so on.
        // Once 10% truncates to 0, a step of 1 or -1 is used, so the remaining distance still
        // reaches 1.
        this.scrollStep = (int) (i * 0.1f);
        if (this.scrollStep == 0) {
            this.scrollStep = i < 0 ? -1 : 1;
        }
        if (Math.abs(i) <= 1) {
            this.wheelView.stopScroll();
            this.wheelView.getHandler().sendEmptyMessage(3000);
            return;
        }
        this.wheelView.setTotalScrollY(this.wheelView.getTotalScrollY() + this.scrollStep);
        if (!this.wheelView.isLoop()) {
            float itemHeight = this.wheelView.getItemHeight();
            float initPosition = (-this.wheelView.getInitPosition()) * itemHeight;
            float itemsCount = ((this.wheelView.getItemsCount() - 1) - this.wheelView.getInitPosition()) * itemHeight;
            if (this.wheelView.getTotalScrollY() <= initPosition || this.wheelView.getTotalScrollY() >= itemsCount) {
                // The step that crossed the limit is undone before the wheel stops.
                this.wheelView.setTotalScrollY(this.wheelView.getTotalScrollY() - this.scrollStep);
                this.wheelView.stopScroll();
                this.wheelView.getHandler().sendEmptyMessage(3000);
                return;
            }
        }
        this.wheelView.getHandler().sendEmptyMessage(1000);
        this.remainingDistance -= this.scrollStep;
    }
}
