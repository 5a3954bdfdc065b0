package com.ixdarex.common.bean;

/**
 * The errors part of a BaseResult. Callers only log it.
 */
public class Errors {
}
