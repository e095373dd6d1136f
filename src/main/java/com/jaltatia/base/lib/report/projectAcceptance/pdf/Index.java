package com.jaltatia.base.lib.report.projectAcceptance.pdf;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * One catalog entry: the heading text with its "#h1"/"#h2" suffix, and the page it starts on.
 */
@Getter
@AllArgsConstructor
public class Index {
    private String title;
    private Integer page;
}
