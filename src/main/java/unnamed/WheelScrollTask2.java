/*
 * Timer task that scrolls a WheelView toward a target offset in shrinking steps. Each run moves
 * totalScrollY by a tenth of the remaining distance, at least one unit in its direction, then
 * posts message 1000 to the view's handler and subtracts the step. It stops by calling b() and
 * posting 3000 once at most one unit remains. Unless j() returns true, it also stops this way when
 * the scroll reaches the first or last item.
 */
package unnamed;

import com.contrarywind.view.WheelView;

import java.util.TimerTask;

public final class WheelScrollTask2 extends TimerTask {

    public final WheelView wheelView;

    public int initialScroll;

    public int remainingScroll;

    public int scrollStep;

    public WheelScrollTask2(WheelView wheelView, int initialScroll) {
        this.wheelView = wheelView;
        this.initialScroll = initialScroll;
        this.remainingScroll = Integer.MAX_VALUE;
        this.scrollStep = 0;
    }

    @Override
    public final void run() {
        // Integer.MAX_VALUE marks the first run
        if (this.remainingScroll == Integer.MAX_VALUE) {
            this.remainingScroll = this.initialScroll;
        }
        // Truncates toward zero: 25 gives 2, while 5 and -5 give 0, which the next branch turns
        // into 1 and -1.
        this.scrollStep = (int) ((float) this.remainingScroll * 0.1F);
        if (this.scrollStep == 0) {
            if (this.remainingScroll < 0) {
                this.scrollStep = -1;
            } else {
                this.scrollStep = 1;
            }
        }
        // With exactly one unit remaining, the scroll stops without moving that last unit.
        if (Math.abs(this.remainingScroll) <= 1) {
            this.wheelView.b();
            this.wheelView.getHandler().sendEmptyMessage(3000);
        } else {
            this.wheelView.setTotalScrollY(this.wheelView.getTotalScrollY() + this.scrollStep);
            if (!this.wheelView.j()) {
                float itemHeight = this.wheelView.getItemHeight();
                float top = (float) (-this.wheelView.getInitPosition()) * itemHeight;
                // For example, with initPosition 2, item height 50 and 10 items, top is -100 and
                // bottom is (10 - 1 - 2) * 50 = 350.
                float bottom = (float) (this.wheelView.getItemsCount() - 1 - this.wheelView.getInitPosition()) * itemHeight;
                if ((float) this.wheelView.getTotalScrollY() <= top || (float) this.wheelView.getTotalScrollY() >= bottom) {
                    // Reverts the step just applied before stopping at the edge.
                    this.wheelView.setTotalScrollY(this.wheelView.getTotalScrollY() - this.scrollStep);
                    this.wheelView.b();
                    this.wheelView.getHandler().sendEmptyMessage(3000);
                    return;
                }
            }
            this.wheelView.getHandler().sendEmptyMessage(1000);
            // Reduced only after a step is applied, so the loop ends once remainingScroll shrinks
            // to one unit or less.
            this.remainingScroll -= this.scrollStep;
        }
    }
}
