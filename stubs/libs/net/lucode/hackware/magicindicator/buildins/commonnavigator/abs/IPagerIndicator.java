// Stand-in for MagicIndicator: the sliding indicator drawn under the titles (the app uses none).
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

public interface IPagerIndicator {
    void onPageSelected(int position);
}
