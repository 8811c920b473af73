// Stand-in for MPAndroidChart: the legend; the stand-in draws none, it only keeps the enabled flag.
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
}
