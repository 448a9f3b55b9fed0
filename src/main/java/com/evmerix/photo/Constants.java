/*
 * An empty final class that declares no fields or methods.
 */
package com.evmerix.photo;

public final class Constants {

}
