// Stand-in for the basemvplib presenter interface (the app's activities return null for it).
package com.kunfei.basemvplib.impl;

public interface IPresenter {
}
