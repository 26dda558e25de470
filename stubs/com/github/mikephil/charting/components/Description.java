// Stand-in for MPAndroidChart 3.x Description.
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
}
