package com.evmerix.photo.request;

public abstract interface RequestListener2
{
  /**
   * Receives the finished task and its parsed result, which is null on failure.
   */
  public abstract void onRequestFinished(BaseRequestTask paramBaseRequestTask, Object paramObject);
}
