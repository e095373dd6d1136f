package com.jaltatia.matisse.filter;

/**
 * A rule that a picked item must meet, added with SelectionCreator.addFilter; no callers add one.
 */
public abstract class Filter {
}
