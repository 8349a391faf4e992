/*
 * Mutable settings for a chart: margins, Y axis height, the counts of Y and X items, the value per
 * Y item, the X label band height, point radius and a circle flag, fill color, axis labels, unit
 * strings and the data points. Every field is public, and every setter assigns directly with no
 * checks.
 */
package com.evsabex.ismartandroid2.ui.widge;

public class FormDataSetting {
    public int marginLeft = 60;
    public int marginRight = 40;
    public int YHeight = 480;
    public int YitemNum = 6;
    public int XitemNum = 24;
    public int YitemValue = 250;
    public int XChartHeight = 50;
    public int radius = 4;
    public boolean drawCircle = false;
    /**
     * ARGB integer; the top byte 0xbf is the alpha, so the fill is partly transparent.
     */
    public int fillColor = 0xbf65d73e;

    public void setHeight(int w) {
        YHeight = w;
    }

    public void setFillColor(int color) {
        fillColor = color;
    }

    public void setMarginLeft(int data) {
        marginLeft = data;
    }

    public void setMarginRight(int data) {
        marginRight = data;
    }

    public void setYitemNum(int data) {
        YitemNum = data;
    }

    public void setXitemNum(int data) {
        XitemNum = data;
    }

    public void setYitemValue(int data) {
        YitemValue = data;
    }

    public void setXchartHeight(int data) {
        XChartHeight = data;
    }

    public void setRadius(int data) {
        radius = data;
    }

    public void setDrawCircle(boolean data) {
        drawCircle = data;
    }

    public void setXunitString(String Xunit) {
        this.Xunit = Xunit;
    }

    public void setYunit(String Yunit) {
        this.Yunit = Yunit;
    }

    /**
     * Stores the array itself, so later edits by the caller change the chart data; the label
     * setters below do the same.
     */
    public void setContent(int[] X) {
        this.content = X;
    }

    public void setYChart(String[] data) {
        YChart = data;
    }

    public void setXChart(String[] data) {
        XChart = data;
    }

    /**
     * The default Y labels run from 0 to 1000 in steps of 250, the same as YitemValue, and the
     * default content holds 25 values.
     */
    public String[] YChart = { "0", "250", "500", "750", "1000" };
    public String[] XChart = { "0", "2", "4", "6", "8", "10", "12", "14", "16", "18", "20", "22", "24" };

    public String Yunit = "°C";
    public String Xunit = "小时";

    public int[] content = { 250, 300, 400, 500, 600, 200, 350, 400, 250, 300, 400, 500, 600, 200, 350, 400, 250, 300, 400, 500, 600, 200, 350, 400, 500, };
}
