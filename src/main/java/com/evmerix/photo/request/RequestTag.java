/*
 * Empty marker type; BaseRequestTask keeps one in its progress listener field.
 */
package com.evmerix.photo.request;

public interface RequestTag {
}
