package com.obnevio.wallet.request.transcirption;

/**
 * Fields left unset stay at 0 for requestType and pageSize, and null for pageToken.
 */
public class TransListRequest {

  public int requestType;

  public int pageSize;

  public String pageToken;

}
