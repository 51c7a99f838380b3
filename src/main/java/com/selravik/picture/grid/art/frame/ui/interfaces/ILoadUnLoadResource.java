/*
 * Pairs loading of resources with their unloading, both without arguments.
 */
package com.selravik.picture.grid.art.frame.ui.interfaces;

public interface ILoadUnLoadResource {

	public void loadResource();

	public void unLoadResource();
}
