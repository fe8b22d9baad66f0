/*
 * Empty class with no fields or methods; its instances carry no data.
 */
package com.obnevio.cospace.bean;

public class CoSpaceFinishRxBean {
}
