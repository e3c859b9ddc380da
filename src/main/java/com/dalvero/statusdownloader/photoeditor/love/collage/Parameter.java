package com.dalvero.statusdownloader.photoeditor.love.collage;

/**
 * Per-photo edit settings. CollageActivity keeps one for every photo and moves it together with
 * its photo when photos are swapped or reordered, so the two arrays stay aligned.
 */
public class Parameter {
}
