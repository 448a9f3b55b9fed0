/*
 * Callback that BaseRequestTask.onPostExecute calls with the finished task and its parsed result,
 * or null.
 */
package com.evmerix.photo.request;

public interface RequestListener2
{
  void onRequestFinished(BaseRequestTask task, Object result);
}
