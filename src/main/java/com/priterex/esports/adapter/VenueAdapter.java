/*
 * Lists venues with name, phone, address, category, business zone, logo and a straight-line
 * distance from the user's stored position, and wires each row's map icon and phone number to
 * actions. The constructor reads the user's coordinates once from the "config" preferences, so
 * later changes there are not seen by this instance. setList supplies the venues, and getView
 * binds them through a cached view holder and gets the distance from gps2m. initDistance instead
 * asks the server for a distance and writes it into a given label when the response arrives.
 */
package com.priterex.esports.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.priterex.esports.R;
import com.priterex.esports.bean.ResultConsel;
import com.priterex.esports.bean.Venue;
import com.priterex.esports.ui.MapActivity;
import com.priterex.esports.utils.HttpHelper;
import com.priterex.esports.views.ConfirmDialog;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import org.apache.http.Header;

public class VenueAdapter extends BaseAdapter {
	
	/**
	 * Radius in metres, so the value gps2m computes is in metres until it is converted to
	 * kilometres.
	 */
	private final double EARTH_RADIUS = 6378137.0;
	private LayoutInflater mInflater;
	private Context context;
	private double latitude;
	private double longitude;
	private SharedPreferences sharedPreferences;
	public VenueAdapter(Context context) {
		this.context=context;
		mInflater = LayoutInflater.from(context);
		// Coordinates are stored as strings. When a key is missing, the default string is parsed
		// instead. A stored value that is not a number makes parseDouble throw here, during
		// construction.
		sharedPreferences = context.getSharedPreferences("config",
				Context.MODE_PRIVATE);
		latitude=Double.parseDouble(sharedPreferences.getString("latitude", "31.52"));
		longitude=Double.parseDouble(sharedPreferences.getString("longitude", "117.17"));
	}
	/**
	 * Shared by all instances. The same placeholder image is shown while loading, for an empty URI
	 * and on failure, and loaded images are cached in memory and on disk.
	 */
	private static DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.cg_img)
			.showImageForEmptyUri(R.drawable.cg_img)
			.showImageOnFail(R.drawable.cg_img)	
			.cacheInMemory(true)
			.cacheOnDisk(true)
			.considerExifParams(true)
			.build();	
	
	/**
	 * Must be set through setList before the adapter is attached, since getCount, getItem and
	 * getView all dereference it without a null check.
	 */
	private List<Venue> list;
	
	
	public List<Venue> getList() {
		return list;
	}
	public void setList(List<Venue> list) {
		this.list = list;
	}
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Views are inflated and looked up only for a new row. A recycled row already carries its
		// holder as a tag, so the lookups are skipped.
		if(convertView==null){
			convertView=mInflater.inflate(R.layout.venue_best_list, null);
			holder=new ViewHolder();
			holder.img=(ImageView) convertView.findViewById(R.id.venue_img);
			holder.veneu_name=(TextView) convertView.findViewById(R.id.veneu_name);
			holder.ratingBar=(RatingBar) convertView.findViewById(R.id.ratingbar);
			holder.veneu_score=(TextView) convertView.findViewById(R.id.veneu_score);
			holder.veneu_phone=(TextView) convertView.findViewById(R.id.veneu_phone);
			holder.veneu_address=(TextView) convertView.findViewById(R.id.veneu_address);
			holder.veneu_type=(TextView) convertView.findViewById(R.id.veneu_type);
			holder.veneu_add=(TextView) convertView.findViewById(R.id.veneu_add);
			holder.veneu_distance=(TextView) convertView.findViewById(R.id.veneu_distance);
			holder.img_ditu=(ImageView) convertView.findViewById(R.id.img_ditu);
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder) convertView.getTag();
		}
		holder.veneu_name.setText(list.get(position).getSitename());
		// Rating and score are fixed values, the same for every row.
		holder.ratingBar.setRating(2.3f);
		holder.veneu_score.setText("7.0");
		holder.veneu_phone.setText(list.get(position).getPhone());
		holder.veneu_address.setText(list.get(position).getAddresse());
		holder.veneu_type.setText(list.get(position).getSitetypename());
		holder.veneu_add.setText(list.get(position).getBzname());
		// The image URL is the host prefix followed by the venue's logo path.
		ImageLoader.getInstance().displayImage("http://www.venue-portal.example"+list.get(position).logo, holder.img,options);
		// The label is "约", then the kilometre value from gps2m with one decimal, then "km", for
		// example "约2.3km".
		holder.veneu_distance.setText("约"+gps2m(latitude,longitude,list.get(position).getLat(),list.get(position).getLongnum())+"km");
		// Listeners are set on every bind, not only when a row is inflated, so a recycled row
		// always acts on the venue at its current position.
		holder.img_ditu.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent();
				// The map screen receives the venue's longitude under "longnum" and its latitude
				// under "lat".
				intent.putExtra("longnum",list.get(position).getLongnum());
				intent.putExtra("lat",list.get(position).getLat());
				intent.setClass(context, MapActivity.class);
				context.startActivity(intent);
			}
		});
		holder.veneu_phone.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Asks for confirmation first. Only doConfirm places the call; doCancel just
				// closes the dialog.
				ConfirmDialog confirmDialog=new ConfirmDialog(context, R.drawable.ic_warn, "确定拨打电话吗？", "确定","取消",1);
				confirmDialog.show();
				confirmDialog.setClicklistener(new ConfirmDialog.ClickListenerInterface() {
					
					@Override
					public void doConfirm() {
						confirmDialog.dismiss();
						// ACTION_CALL dials at once without showing the dialer and needs the
						// CALL_PHONE permission. The phone string is trimmed before it is joined
						// to the scheme.
						Intent gotoPhoneIntent = new Intent(
		    		            Intent.ACTION_CALL, Uri
		    		                    .parse("tel: " + list.get(position).getPhone().trim()));
		    		      context.startActivity(gotoPhoneIntent);
					}
					
					@Override
					public void doCancel() {
						confirmDialog.dismiss();
					}
				});
			}
		});
		return convertView;
	}
	static class ViewHolder {
		ImageView img;
		TextView veneu_name;
		RatingBar ratingBar;
		TextView veneu_score;
		TextView veneu_phone;
		TextView veneu_address;
		TextView veneu_type;
		TextView veneu_add;
		TextView veneu_distance;
		ImageView img_ditu;		
	}
	/**
	 * Posts the stored position and the destination to the server's distance endpoint. On a
	 * response with code 1, it writes the "distance" field of the data divided by 1000 into view,
	 * so 2400 becomes "2.4km". Parse errors, including a missing field, are caught and logged. A
	 * failed request leaves the label unchanged.
	 */
	private void initDistance(String deslat, String deslng, final TextView view) {
		RequestParams params = new RequestParams();
		params.put("nowlat", latitude);
		params.put("nowlng", longitude);
		params.put("deslat", deslat);
		params.put("deslng", deslng);
		params.put("region", "");
		params.put("origin_region", "");
		params.put("destination_region", "");

		HttpHelper.post(context, "http://www.venue-portal.example/app/baiduApi/getDistanceApi", params, new TextHttpResponseHandler() {

			@Override
			public void onStart() {
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				ResultConsel mResultConsel = new ResultConsel();
				try {
					mResultConsel = JSON.parseObject(responseString,ResultConsel.class);
					if (1 == mResultConsel.getCode()) {
						String data = JSON.parseObject(mResultConsel.getData())
								.get("distance").toString();
						view.setText(Double.parseDouble(data) / 1000 + "km");
					}
				} catch (Exception e) {
					Log.e("ch", "error:" + e.toString());
				}
				
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				
			}
		});
	}
	/**
	 * Haversine distance between two lat/lng points given in degrees, returned in kilometres and
	 * truncated to one decimal. For example 2,387.6 m is cut to 2,387 m and is returned as 2.3.
	 */
	private double gps2m(double lat_a, double lng_a, double lat_b, double lng_b) {
		// Converts to radians. a is the latitude difference and b the longitude difference, and
		// both feed the haversine formula for the central angle s.
		double radLat1 = (lat_a * Math.PI / 180.0);
		double radLat2 = (lat_b * Math.PI / 180.0);
		double a = radLat1 - radLat2;
		double b = (lng_a - lng_b) * Math.PI / 180.0;
		double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2) + Math.cos(radLat1) * Math.cos(radLat2)
						* Math.pow(Math.sin(b / 2), 2)));
		s = s * EARTH_RADIUS;
		// Math.round returns a long, so dividing by 10000 is integer division, which drops the
		// fractional metres before floor runs.
		s = Math.floor(Math.round(s * 10000) / 10000);// 米
		s = Math.floor(s / 1000 * 10) / 10;// 保留一位小数后的公里
		return s;
	} 

}
