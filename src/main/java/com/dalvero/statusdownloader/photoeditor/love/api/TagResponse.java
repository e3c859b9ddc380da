/*
 * Empty reply type for the tag POST; no fields of that response are read.
 */
package com.dalvero.statusdownloader.photoeditor.love.api;

public class TagResponse {

}
