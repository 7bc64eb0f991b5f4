/*
 * Binds best-venue records into the same row layout as the general venue list: name, phone,
 * address, a shortened category, business zone, logo and a rough distance from the user's stored
 * position, with map and call actions on each row. The constructor reads that position once from
 * the "config" preferences and logs it. setList provides the data, getView reuses rows through a
 * tagged holder, and gps2m supplies the kilometre figure. initDistance can instead fetch a
 * distance from the server and write it into a label asynchronously.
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
import com.priterex.esports.bean.BestVenue;
import com.priterex.esports.bean.ResultConsel;
import com.priterex.esports.ui.MapActivity;
import com.priterex.esports.utils.HttpHelper;
import com.priterex.esports.views.ConfirmDialog;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import org.apache.http.Header;

public class VenueBestAdapter extends BaseAdapter {
	
	/**
	 * Radius in metres, so gps2m works in metres before converting to kilometres.
	 */
	private final double EARTH_RADIUS = 6378137.0;
	private LayoutInflater mInflater;
	private Context context;
	private double latitude;
	private double longitude;
	private SharedPreferences sharedPreferences;
	public VenueBestAdapter(Context context) {
		this.context=context;
		mInflater = LayoutInflater.from(context);
		sharedPreferences = context.getSharedPreferences("config",
				Context.MODE_PRIVATE);
		// Missing keys fall back to the default strings. A stored value that is not numeric makes
		// parseDouble throw while the adapter is being built.
		latitude=Double.parseDouble(sharedPreferences.getString("latitude", "31.52"));
		longitude=Double.parseDouble(sharedPreferences.getString("longitude", "117.17"));
		Log.e("AmapErr", latitude+"");
		Log.e("AmapErr", longitude+"");
		
	}
	/**
	 * One set of options is shared by every instance: the same placeholder covers loading, an
	 * empty URI and failure, and images are cached in memory and on disk.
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
	 * Must be set through setList before the adapter is queried, because the count, item lookups
	 * and binding all read it without a null check.
	 */
	private List<BestVenue> list;
	
	
	public List<BestVenue> getList() {
		return list;
	}
	public void setList(List<BestVenue> list) {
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
		// Only a new row is inflated and looked up. A recycled row gets its holder back from the
		// tag.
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
		// Resets the picture before the image loader takes over the view, so a recycled row does
		// not keep the previous venue's image.
		holder.img.setImageResource(R.drawable.ic_launcher);
		holder.veneu_name.setText(list.get(position).getSitename());
		holder.ratingBar.setRating(2.3f);
		holder.veneu_score.setText("7.0");
		holder.veneu_phone.setText(list.get(position).getPhone());
		holder.veneu_address.setText(list.get(position).getAddresse());
		// Category names longer than six characters are cut to their first five characters plus
		// "...", so a seven-character name shows five characters and the ellipsis. Names of six
		// characters or fewer are shown whole.
		holder.veneu_type.setText((list.get(position).getSitetype().length()>6)
               ?(list.get(position).getSitetype().substring(0, 5)+"..."):(list.get(position).getSitetype()));
		holder.veneu_add.setText(list.get(position).getBusinesszone());
		// Example label: "约15.0km" when gps2m returns 15.0.
		holder.veneu_distance.setText("约"+gps2m(latitude,longitude,list.get(position).getLat(),list.get(position).getLongnum())+"km");
		ImageLoader.getInstance().displayImage("http://www.venue-portal.example"+list.get(position).getLogoimage(), holder.img,options);
		
		// Listeners are rebound on every call, so a recycled row opens the map or dials for the
		// venue now at its position.
		holder.img_ditu.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent();
				// The map screen reads the longitude under "longnum" and the latitude under "lat".
				intent.putExtra("longnum",list.get(position).getLongnum());
				intent.putExtra("lat",list.get(position).getLat());
				intent.setClass(context, MapActivity.class);
				context.startActivity(intent);
			}
		});
		holder.veneu_phone.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The call is placed only from doConfirm; doCancel only dismisses the dialog.
				ConfirmDialog confirmDialog=new ConfirmDialog(context, R.drawable.ic_warn, "确定拨打电话吗？", "确定","取消",1);
				confirmDialog.show();
				confirmDialog.setClicklistener(new ConfirmDialog.ClickListenerInterface() {
					
					@Override
					public void doConfirm() {
						confirmDialog.dismiss();
						// ACTION_CALL starts the call directly and requires the CALL_PHONE
						// permission. The number is trimmed first.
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
	 * Sends the stored position and the destination to the server's distance endpoint. On success,
	 * the "distance" value from the response data is divided by 1000 and shown in view, so 1500
	 * becomes "1.5km".
	 */
	private void initDistance(double deslat, double deslng, final TextView view) {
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
					// Only code 1 counts as success. Any other code, a parse error or a failed
					// request leaves the label as it was, and parse errors are logged.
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
	 * Haversine great-circle distance between two coordinates in degrees, converted to kilometres
	 * and truncated to one decimal. For example, 15,049.9 m becomes 15,049 m, then floor(150.49) /
	 * 10 gives 15.0.
	 */
	private double gps2m(double lat_a, double lng_a, double lat_b, double lng_b) {
		double radLat1 = (lat_a * Math.PI / 180.0);
		double radLat2 = (lat_b * Math.PI / 180.0);
		double a = radLat1 - radLat2;
		double b = (lng_a - lng_b) * Math.PI / 180.0;
		double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2) + Math.cos(radLat1) * Math.cos(radLat2)
						* Math.pow(Math.sin(b / 2), 2)));
		s = s * EARTH_RADIUS;
		// Math.round yields a long, so the division by 10000 is integer division and the
		// fractional metres are lost here.
		s = Math.floor(Math.round(s * 10000) / 10000);// 米
		s = Math.floor(s / 1000 * 10) / 10;// 保留一位小数后的公里
		return s;
	} 

}
