package com.garmera.berrymonitor.utils;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

//для работы с View в ViewPager.
public class ViewListPagerAdapter extends PagerAdapter {

/**
 * The pager shows these views in list order and adds or removes them by position, so the list must
 * not change between instantiate and destroy.
 */
public List views = null;

 public ViewListPagerAdapter(List views) { 
  super();
  this.views = views;
 }

 // удаление
 @Override
 public void destroyItem(View container, int position, Object object) {
  ((ViewPager) container).removeView((View) views.get(position));
 }

 @Override
 public void finishUpdate(View container) {  
/*
 container — текущий экземпляр ViewPager
 в на этом этапе обычно ничего не происходит — 
 тут мы можем делать какие-то проверки того, 
 что всё в контейнере установлено правильно
 */
 }

 @Override
 public int getCount() {
   //  количество страниц в ViewPager
  return views.size();
 }

 @Override
 public Object instantiateItem(View container, int position) {
	  //  добавляем страницу в ViewPager и возвращаем её
  ((ViewPager) container).addView((View) views.get(position), 0);
  // The view itself is the key object, which is what isViewFromObject compares against.
  return views.get(position);
 }

 @Override
 public boolean isViewFromObject(View view, Object object) {
 // проверяет, наш ли у нас View, или нет — 
  return view == object;
 }

 @Override
 public void restoreState(Parcelable state, ClassLoader loader) {
	 /*
	  Восстанавливать нечего, поэтому метод пустой
	  */
 }

 @Override
 public Parcelable saveState() {
 // Nothing is saved, so pages are rebuilt from the list after a restore.
 return null;
 }

 @Override
 public void startUpdate(View container) {  
	 /*
	  На этом уровне производятся какие-то подготовительные действия, 
	  перед тем как ViewPager будет изменён.
	  */
 }

}
