package com.brivatix.live2d.model;

/**
 * Gson model of one entry in StopTimeModel's "stop_timmer" list; no member of it is read yet.
 */
public class StopTimmer {

}
