package com.jaltatia.engineering.entity.projectAcceptance.twoheadtext;

/**
 * One line of a check result card: the label at the start and the value at the end.
 */
public class TwoHeadText {
    private String startText;
    private String endText;

    public TwoHeadText(String startText, String endText) {
        this.startText = startText;
        this.endText = endText;
    }

    public String getStartText() {
        return startText;
    }

    public String getEndText() {
        return endText;
    }
}
