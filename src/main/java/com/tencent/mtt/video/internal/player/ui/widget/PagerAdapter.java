/*
 * Base adapter that supplies pages to a pager. Subclasses report the count and match each page
 * view to the object created for it. They override either the View or the ViewGroup form of each
 * item callback. Each ViewGroup form casts and forwards to its View form, so overriding just the
 * View form is enough. instantiateItem and destroyItem throw UnsupportedOperationException when
 * neither form is overridden. Observers registered here hear about data changes through one shared
 * DataSetObservable.
 */
package com.tencent.mtt.video.internal.player.ui.widget;

import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

public abstract class PagerAdapter
{
  private DataSetObservable observable = new DataSetObservable();
  
  public void startUpdate(View view) {}
  
  public abstract int getCount();
  
  public abstract boolean isViewFromObject(View view, Object object);
  
  public float getPageWidth(int position)
  {
    return 1.0F;
  }
  
  public void setPrimaryItem(View container, int position, Object object) {}
  
  public int getStartPosition()
  {
    return 0;
  }
  
  public void notifyItemFinished(View container, int position) {}
  
  /**
   * Forwards through the View overload, so a subclass can react to a finished item by overriding
   * notifyItemFinished alone.
   */
  public void finishItem(ViewGroup container, int position)
  {
    notifyItemFinished((View)container, position);
  }
  
  public Object instantiateItem(ViewGroup container, int position)
  {
    return instantiateItem((View)container, position);
  }
  
  public void destroyItem(ViewGroup container, int position, Object object)
  {
    destroyItem((View)container, position, object);
  }
  
  public void setPrimaryItem(ViewGroup container, int position, Object object)
  {
    setPrimaryItem((View)container, position, object);
  }
  
  public void startUpdate(ViewGroup container)
  {
    startUpdate((View)container);
  }
  
  /**
   * Returns -1 for any object unless a subclass overrides it to report where an item now sits.
   */
  public int getItemPosition(Object object)
  {
    return -1;
  }
  
  /**
   * Tells each registered observer that the data changed; call it after the count or the items
   * change.
   */
  public void notifyDataSetChanged()
  {
    this.observable.notifyChanged();
  }
  
  public void registerDataSetObserver(DataSetObserver observer)
  {
    this.observable.registerObserver(observer);
  }
  
  public void unregisterDataSetObserver(DataSetObserver observer)
  {
    this.observable.unregisterObserver(observer);
  }
  
  /**
   * Reached only when neither instantiateItem overload is overridden, and fails at once instead of
   * returning no page.
   */
  public Object instantiateItem(View container, int position)
  {
    throw new UnsupportedOperationException("Required method instantiateItem was not overridden");
  }
  
  public void destroyItem(View container, int position, Object object)
  {
    throw new UnsupportedOperationException("Required method destroyItem was not overridden");
  }
  
  /**
   * Null means there is no adapter state to save; an override should be paired with restoreState.
   */
  public Parcelable saveState()
  {
    return null;
  }
  
  public void restoreState(Parcelable state, ClassLoader loader) {}
}
