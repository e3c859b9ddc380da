/*
 * Empty marker type; instances travel as the obj of Handler messages.
 */
package com.selmeria.mylibs.task;

public interface ResultListener {}
