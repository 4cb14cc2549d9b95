/*
 * Persists app values in one private preferences file, INFO_NAME, and commits each write
 * synchronously. Plain key readers and writers store the logged-in user's UID and CODE. The cart
 * is kept as a JSON array of CarBean under CAR_LIST, with its entry count in CAR_NUM. writeCar
 * merges a new item into that array by id, deleteCar removes items by id and upCar overwrites the
 * whole array; writeCar and deleteCar read it through readCar, and all three re-serialise with
 * Gson.
 */
package com.dorlatix.yydang.app.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dorlatix.yydang.app.activity.user.bean.UserBean;
import com.dorlatix.yydang.app.bean.CarBean;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SharedPreferencesUtil {
	private static final String INFO_NAME="mbxmdb.cfg";
	public final static String CAR_LIST="CAR_LIST";
	/**
	 * Persisted scratch flag for writeCar: it is set true when an id matches and reset to false
	 * before writeCar returns.
	 */
	public final static String IS_REPET="IS_REPET";
	/**
	 * A null context makes each checked writer a silent no-op; this overload puts all pairs into
	 * one editor and commits once.
	 */
	public static void write(Context context,Map<String,String> pairs){
		if(context!=null){
			SharedPreferences sp = context.getSharedPreferences(
					INFO_NAME, Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sp.edit();
			Iterator<String> iterator=pairs.keySet().iterator();
			String key;
			while (iterator.hasNext()) {
			    key = iterator.next();
			    editor.putString(key, pairs.get(key));
			}
			editor.commit();
		}
	}
	
	/**
	 * Android treats a null value in putString as removing the key, and clearUser relies on this.
	 */
	public static void write(Context context,String key,String value){
		if(context!=null){
			SharedPreferences sp = context.getSharedPreferences(INFO_NAME, Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sp.edit();
			editor.putString(key, value);
			editor.commit();
		}
	}
	
	public static void writeUser(Context context, UserBean user) {
		// Each field is committed separately, so the two keys are not written together in one
		// commit.
		write(context, "UID", user.getUid());
		write(context, "CODE", user.getCode());
	}
	
	public static void writeBoolean(Context context,String key,boolean value){
		if(context!=null){
			SharedPreferences sp = context.getSharedPreferences(INFO_NAME, Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sp.edit();
			editor.putBoolean(key, value);
			editor.commit();
		}
	}
	
	public static void writeInt(Context context,String key,int value){
		if(context!=null){
			SharedPreferences sp = context.getSharedPreferences(INFO_NAME, Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sp.edit();
			editor.putInt(key, value);
			editor.commit();
		}
	}
	
	public static void writeLong(Context context,String key,long value){
		if(context!=null){
			SharedPreferences sp = context.getSharedPreferences(INFO_NAME, Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sp.edit();
			editor.putLong(key, value);
			editor.commit();
		}
	}
	
	/**
	 * Unlike the writers, the readers do not check context for null; a missing key returns null.
	 */
	public static String read(Context context,String key){
		SharedPreferences sp = context.getSharedPreferences(INFO_NAME, Context.MODE_PRIVATE);
		return sp.getString(key, null);
	}
	
	public static boolean readBoolean(Context context,String key){
		return readBoolean(context,key,false);
	}
	
	public static boolean readBoolean(Context context,String key,boolean def){
		SharedPreferences sp = context.getSharedPreferences(INFO_NAME, Context.MODE_PRIVATE);
		return sp.getBoolean(key, def);
	}
	
	public static int readInt(Context context,String key,int defValue){
		SharedPreferences sp = context.getSharedPreferences(INFO_NAME, Context.MODE_PRIVATE);
		return sp.getInt(key, defValue);
	}
	
	public static long readLong(Context context,String key,long defValue){
		SharedPreferences sp = context.getSharedPreferences(INFO_NAME, Context.MODE_PRIVATE);
		return sp.getLong(key, defValue);
	}
	
	public static void clearUser(Context context) {
		// The null values remove both keys, so read returns null for them afterwards.
		write(context, "UID", null);
		write(context, "CODE", null);
	}
	
/***********************************************这是添加购物车存储时的方法*************************************************************************************************/
	
	/*
	 * 添加到购物车
	 */
	public static void  writeCar(Context context,String id,String num,String state){
		if(context!=null){
			SharedPreferences sp=context.getSharedPreferences(INFO_NAME, Context.MODE_PRIVATE);
			List<CarBean> mData =new ArrayList<>();
			String data = readCar(context, CAR_LIST);
			OurSystem.out("------------读取data ："+data);
			// Missing or empty storage leaves mData as a new empty list.
			if(data==null||data.equals("")){
				
			}
			else{
				Type type = new TypeToken<List<CarBean>>(){}.getType();
				mData = new Gson().fromJson(data, type);
			}
			
			if(mData.size()!=0){
				//如果存储的长度不等于空 需要进行查询是否有重复数据
				for (int i = 0; i < mData.size(); i++) {
					// A matching id adds the quantities as integers; for example, stored "2" plus
					// num "3" gives "5". The stored state is kept, and a non-numeric num throws
					// NumberFormatException.
					if(mData.get(i).getId().equals(id)){
						mData.get(i).setNum(String.valueOf(Integer.parseInt(mData.get(i).getNum())+Integer.parseInt(num)));
						writeBoolean(context, IS_REPET, true);
					}
				}
				// The flag round-trips through preferences rather than a local variable; false
				// means no id matched, so a new entry is appended.
				if(!readBoolean(context, IS_REPET)){
					CarBean bean = new CarBean();
					bean.setId(id);
					bean.setNum(num);
					bean.setState(state);
					mData.add(bean);
					writeBoolean(context, IS_REPET, false);
				}
				else{
					//是true 时说明重复
					writeBoolean(context, IS_REPET, false);
				}
				
			}else {
				//没有已存数据 说明第一次写入数据
				CarBean bean = new CarBean();
				bean.setId(id);
				bean.setNum(num);
				bean.setState(state);
				mData.add(bean);
			}
			// CAR_NUM counts distinct entries, not quantities: entries with nums 3 and 2 give 2.
			// It is committed before the list itself.
			writeInt(context, "CAR_NUM", mData.size());
			Gson gson = new Gson();
            String value = gson.toJson(mData);
			OurSystem.out("----------存 ："+value.trim());
            SharedPreferences.Editor editor=sp.edit();
            // The trimmed JSON array replaces the whole previous list.
            editor.putString(CAR_LIST, value.trim());
            editor.commit();
		}
	}
	
	public static String readCar(Context context,String key){
		SharedPreferences sp = context.getSharedPreferences(INFO_NAME, Context.MODE_PRIVATE);
		return sp.getString(key, null);
	}
	/**
	 * 更新购物车
	 */
	public static void upCar(Context context,List<CarBean> list){
		// Writes the caller's list as the new cart without a context check; CAR_NUM is left
		// unchanged here.
		SharedPreferences sp=context.getSharedPreferences(INFO_NAME, Context.MODE_PRIVATE);
		Gson gson = new Gson();
        String value = gson.toJson(list);
        SharedPreferences.Editor editor=sp.edit();
        editor.putString(CAR_LIST, value.trim());
        editor.commit();
		OurSystem.out("------------更新存："+value);
	}
	
	/**
	 * 删除购物车商品
	 */
	public static void deleteCar(Context context,String id){
		if(context!=null){
			SharedPreferences sp=context.getSharedPreferences(INFO_NAME, Context.MODE_PRIVATE);
			List<CarBean> mData =new ArrayList<>();
			String data = readCar(context, CAR_LIST);
			OurSystem.out("------------删除时读取data ："+data);
			if(data==null || data.equals("")){
				
			}
			else{
				Type type = new TypeToken<List<CarBean>>(){}.getType();
				mData = new Gson().fromJson(data, type);
			}
			// Entries whose id equals the given id are removed; an id that is not present leaves
			// the list unchanged, yet the list is still written back.
			for (int i = 0; i < mData.size(); i++) {
				if(mData.get(i).getId().equals(id)){
					mData.remove(i);
				}
			}
			// Recounts the entries after removal, so CAR_NUM matches the stored list.
			writeInt(context, "CAR_NUM", mData.size());
			Gson gson = new Gson();
            String value = gson.toJson(mData);
			OurSystem.out("----------删除后存 ："+value.trim());
            SharedPreferences.Editor editor=sp.edit();
            editor.putString(CAR_LIST, value.trim());
            editor.commit();
		}
	}
	
	
}
