// Plain stand-in for Caster's ExpandedControlsStyle (com.github.mradzinski:caster, not served):
// colours for the expanded cast controls, which are never shown here.
package com.mradzinski.caster;

/**
 * Builder copies three colours into final fields; any colour left unset stays 0.
 */
public class ExpandedControlsStyle {

    public final int seekbarLineColor;
    public final int seekbarThumbColor;
    public final int statusTextColor;

    private ExpandedControlsStyle(Builder builder) {
        seekbarLineColor = builder.seekbarLineColor;
        seekbarThumbColor = builder.seekbarThumbColor;
        statusTextColor = builder.statusTextColor;
    }

    public static class Builder {

        private int seekbarLineColor;
        private int seekbarThumbColor;
        private int statusTextColor;

        public Builder setSeekbarLineColor(int color) {
            seekbarLineColor = color;
            return this;
        }

        public Builder setSeekbarThumbColor(int color) {
            seekbarThumbColor = color;
            return this;
        }

        public Builder setStatusTextColor(int color) {
            statusTextColor = color;
            return this;
        }

        public ExpandedControlsStyle build() {
            return new ExpandedControlsStyle(this);
        }
    }
}
