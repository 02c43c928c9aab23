package com.galtetia.bj.calllib.bean;

/**
 * The delete reply carries no result beyond its code.
 */
public class DeleteRoomBean {
}
