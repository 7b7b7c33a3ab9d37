/*
 * Serializable set of named statistics with a label and a unit. Each numeric setter rounds its
 * argument to at most two decimal places before storing it, and each getter returns the stored
 * value. The fields are public, so assigning them directly skips the rounding.
 */
package app.payment;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class Metrics implements Serializable {
    public String label;
    public String unit;
    public double min;
    public double max;
    public double avg;

    public double peak;
    public double low;
    public double high;
    public double mid;
    public double total;


    public double getMin() {
        return min;
    }

    public void setMin(double min) {
        // Formats with the ROOT locale so the decimal separator is a dot, which Double.parseDouble
        // needs; a comma separator would make it throw NumberFormatException. Example: 12.3456
        // formats as "12.35" and is stored as 12.35, and 7.0 formats as "7" and becomes 7.0. The
        // pattern has no grouping, so 12345.678 becomes 12345.68.
        DecimalFormat df = new DecimalFormat("##.##", DecimalFormatSymbols.getInstance(Locale.ROOT));
        this.min = Double.parseDouble((df.format(min)));
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getUnit() {
        return unit;
    }

    public void setMid(double mid) {
        // Same two-place rounding as setMin. A new formatter is built on every call, so no
        // formatter instance is shared between threads.
        DecimalFormat df = new DecimalFormat("##.##", DecimalFormatSymbols.getInstance(Locale.ROOT));
        this.mid = Double.parseDouble((df.format(mid)));
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public double getMid() {
        return mid;
    }

    public void setTotal(double total) {
        DecimalFormat df = new DecimalFormat("##.##", DecimalFormatSymbols.getInstance(Locale.ROOT));
        this.total = Double.parseDouble((df.format(total)));
    }

    public double getTotal() {
        return total;
    }

    public void setHigh(double high) {
        DecimalFormat df = new DecimalFormat("##.##", DecimalFormatSymbols.getInstance(Locale.ROOT));
        this.high = Double.parseDouble((df.format(high)));
    }

    public String getLabel() {
        return label;
    }

    public void setLow(double low) {
        DecimalFormat df = new DecimalFormat("##.##", DecimalFormatSymbols.getInstance(Locale.ROOT));
        this.low = Double.parseDouble((df.format(low)));
    }

    public double getHigh() {
        return high;
    }

    public void setPeak(double peak) {
        DecimalFormat df = new DecimalFormat("##.##", DecimalFormatSymbols.getInstance(Locale.ROOT));
        this.peak = Double.parseDouble((df.format(peak)));
    }

    public double getLow() {
        return low;
    }

    public void setAvg(double avg) {
        DecimalFormat df = new DecimalFormat("##.##", DecimalFormatSymbols.getInstance(Locale.ROOT));
        this.avg = Double.parseDouble((df.format(avg)));
    }

    public double getPeak() {
        return peak;
    }

    public void setMax(double max) {
        DecimalFormat df = new DecimalFormat("##.##", DecimalFormatSymbols.getInstance(Locale.ROOT));
        this.max = Double.parseDouble((df.format(max)));
    }

    public double getAvg() {
        return avg;
    }

    public double getMax() {
        return max;
    }
}
