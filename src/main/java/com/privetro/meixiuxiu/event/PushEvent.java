package com.privetro.meixiuxiu.event;

/** 新消息通知 */
public class PushEvent {
}
