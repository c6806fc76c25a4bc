/*
 * Shows a brand page with a logo, name and industry, followed by coupon, groupon and credit-card
 * sections that are inflated row by row into a LinearLayout inside a scroll view. onCreate reads
 * the extras and clears the content. BrandDetailTask then fetches BrandDetail from "B.0.3" and
 * caches it in detail. onResult fills the header, starts LogoLoadTask and calls populateList(1) to
 * build the rows. Rows that have logos get view tags of "ico_1_", "ico_2_" or "ico_3_" plus the
 * item id. onStop uses these tags to clear images and recycle the bitmaps held in three maps, and
 * onResume restarts the logo downloads.
 */
package com.garrorix.dongyang.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.garrorix.dongyang.R;
import com.garrorix.dongyang.callback.ScrollListener;
import com.garrorix.dongyang.util.AppNavigator;
import com.garrorix.dongyang.view.EllipsizeText;
import com.garrorix.dongyang.widget.LoadingTask;
import com.garrorix.dongyang.widget.MyScrollView;
import com.garrorix.zkxlib.beans.BrandDetail;
import com.garrorix.zkxlib.beans.CardVIP;
import com.garrorix.zkxlib.beans.DiscountCoupons;
import com.garrorix.zkxlib.beans.Groupon;
import com.garrorix.zkxlib.net.ApiConnector;
import com.garrorix.zkxlib.json.JsonHelper;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

public class BrandDiscountActivity extends ExActivity implements
		ScrollListener {
	public static boolean cardListMode = false;
	public static String currentBrandName = null;
	
	private TextView topTitleView;
	private TextView merchantTitleView;
	private TextView industryView;
	private ImageView logoView;
	private MyScrollView scrollView;
	private RelativeLayout otherButton;

	LinearLayout contentLayout;
	BrandDetail detail;
	
	/**
	 * Bitmaps keyed by item id, looked up and recycled in onStop and then cleared. If a map is
	 * null, the per-item get throws inside onStop's try and is only logged.
	 */
	HashMap<String, Bitmap> couponBitmaps;
	HashMap<String, Bitmap> cardBitmaps;
	HashMap<String, Bitmap> grouponBitmaps;

	private Bitmap logoBitmap;

	int brandId = -1;
	String brandName = null;
	/**
	 * Set to true by populateList when any row of that kind has a logo, and never reset. They
	 * decide which download threads start after rows are built and again in onResume.
	 */
	private boolean hasCouponLogos = false;
	private boolean hasGrouponLogos = false;
	private boolean hasCardLogos = false;
	/**
	 * Set whenever the "isCardList" extra is present, whatever its value. When true, populateList
	 * skips the coupon and groupon sections.
	 */
	private boolean isCardList = false;
	
	/**
	 * A single listener serves all rows of a kind, because each row stores its list index as its
	 * view tag.
	 */
	private View.OnClickListener couponClickListener = new BrandDiscountClickListener(
			this);
	private View.OnClickListener cardClickListener = new BrandCardOfferClickListener(this);
	private View.OnClickListener grouponClickListener = new ListItemClickListener(
			this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.setContentView(R.layout.brand_discount);

		Bundle bundle = getIntent().getExtras();
		if(bundle!=null){
			this.brandId = bundle.getInt("brandID");
			this.brandName = bundle.getString("brandName");
			if(bundle.containsKey("isCardList")){
				this.isCardList=true;
			}
			
		}
		this.topTitleView = (TextView) findViewById(R.id.tvTopTitle);
		topTitleView.setText(brandName);
		contentLayout = (LinearLayout) this.findViewById(R.id.changeLayer);
		scrollView = (MyScrollView) this.findViewById(R.id.myScroll);
		scrollView.setScrollViewListener(this);
		logoView = (ImageView) this.findViewById(R.id.mer_logo);
		merchantTitleView = (TextView) this.findViewById(R.id.mer_title);
		industryView = (TextView) this.findViewById(R.id.industry);
		otherButton = (RelativeLayout) this.findViewById(R.id.btnOther);
		otherButton.setOnClickListener(new BrandClickListener(this));
		this.handler = new ImageLoadHandler(this);
		// Any value other than 1 only clears contentLayout, so the page stays empty until the
		// detail arrives.
		populateList(-1);
		(new BrandDetailTask(this)).execute();
	}

	@Override
	public final void onScrolled(MyScrollView view, int when) {
	}

	private final class BrandDetailTask extends LoadingTask {
	
		@Override
		public final Object doInBackground(Object... params) {
			// A successful detail that is already cached is returned without a new request.
			if(detail!=null&&detail.code==1)
				return detail;

			long userID =  AppNavigator.INSTANCE.getUser().userID;
			int cityID =  AppNavigator.INSTANCE.getUser().cityID;
			
			JsonObject in_json = new JsonObject();
			in_json.addProperty("cityID", cityID);
			in_json.addProperty("userID", userID);
			in_json.addProperty("brandID", brandId);

			// The result is kept in the shared detail field, because populateList(1) and onStop
			// both read their lists from it.
			detail = JsonHelper.json2Bean(ApiConnector.request("B.0.3",
					in_json.toString()), BrandDetail.class);
			return detail;
		}

		@Override
		public final void onResult(final Object obj) {
			BrandDetail rlt = (BrandDetail) obj;
			if (rlt != null && rlt.code == 1) {
				// The server's brand name replaces the title only when none came in the extras.
				if(brandName==null||brandName.length()==0){
					topTitleView.setText(rlt.brandName);
				}
				// Only an icon string longer than 8 characters starts a logo download.
				if (rlt.ico != null && rlt.ico.length() > 8) {
					new LogoLoadTask().execute(rlt.ico);
				}

				merchantTitleView.setText(rlt.brandName);
				// The industry text is filled in only when CPP is 0.
				if (rlt.CPP == 0) {
					industryView.setText(rlt.cats);
				}
				populateList(1);
			} else {
				// A value of -2 clears the content the same way -1 does, and a toast then reports
				// the failure.
				populateList(-2);
				AppNavigator.showToast(getString(R.string.load_fail));
			}
		}

		public BrandDetailTask(Activity context) {
			super(context);
		}
	}
	
	private final class LogoLoadTask extends
			AsyncTask<String, Void, Void> {
		@Override
		protected final Void doInBackground(String... args) {
			return loadLogo(args);
		}

		@Override
		public final void onPreExecute() {
			super.onPreExecute();
		}

		/**
		 * Picasso's get() blocks, so it is called from doInBackground. On an IOException the
		 * bitmap stays null and logoBitmap keeps any earlier value.
		 */
		private Void loadLogo(String... args) {
			Bitmap bitmap = null;
			try {
				bitmap = Picasso
						.with(BrandDiscountActivity.this)
						.load(AppNavigator.INSTANCE.appendNetworkSuffix(args[0]))
						.get();
			} catch (IOException e) {
				e.printStackTrace();
			}
			if (bitmap != null) {
				logoBitmap = bitmap;
			}
			return null;
		}

		@Override
		protected final void onPostExecute(Void result) {
			super.onPostExecute(null);
			// Runs on the main thread once the download finishes, and sets the image only if some
			// bitmap was obtained.
			if (logoBitmap != null) {
				logoView.setImageBitmap(logoBitmap);
			}
		}

	}
	
	/**
	 * Rebuilds contentLayout from scratch. Values -2, -1, 0 and any other value except 1 only
	 * clear it; 1 builds every section from detail. The whole body sits in one try, so an
	 * exception such as a null list or a null coupon logo stops the building partway and is only
	 * printed, leaving some rows already added.
	 */
	@SuppressWarnings("deprecation")
	private void populateList(int pos) {
		try{
			this.contentLayout.removeAllViews();
			LayoutInflater inflater = LayoutInflater.from(this);
			switch (pos) {
			case -1:
			case -2:
				break;
			case 0:
				break;
			case 1: {
				List<DiscountCoupons> coupons = detail.list;
				List<CardVIP> cards = detail.list2;
				List<Groupon> groupons = detail.list3;
				// The sizes are read directly, so all three lists in detail must be non-null.
				int cardCount = cards.size();
				int couponCount = coupons.size();
				int grouponCount = groupons.size();
				if(!isCardList){
					if (couponCount > 0) {
						View v = inflater.inflate(R.layout.brand_list_top, null);
						ImageView iv = (ImageView) v.findViewById(R.id.ivIco);
						iv.setImageResource(R.drawable.tiketlist_icon);
						TextView tv = (TextView) v.findViewById(R.id.tvName);
						tv.setText("优惠券");
						
						TextView iBtnMore = (TextView) v.findViewById(R.id.btnMore);
						iBtnMore.setOnClickListener(new CouponClickListener(this));
						this.contentLayout.addView(v);
					}
					// Each coupon row stores its index for couponClickListener and shows its
					// title, plus its detail text capped at three lines.
					for (int i = 0; i < couponCount; i++) {
						View view = inflater.inflate(R.layout.mer_coupon_row, null);
						LinearLayout llyBg = (LinearLayout) view
								.findViewById(R.id.lly_bg);
						llyBg.setTag(i);
						llyBg.setOnClickListener(couponClickListener);
						TextView couponNameTxv = (TextView) view
								.findViewById(R.id.tvName);
						couponNameTxv.setText(coupons.get(i).title);

						final EllipsizeText tvDescp = (EllipsizeText) view
								.findViewById(R.id.tvDis);
						tvDescp.setText(coupons.get(i).detail);
						tvDescp.setMaxLines(3);
						// A non-empty logo reveals the picture and tags it "ico_1_" plus the
						// coupon id, so it can be found again later. A null logo throws at this
						// point.
						if (coupons.get(i).logo.length() != 0) {
							hasCouponLogos = true;
							ImageView ivPic = (ImageView) view
									.findViewById(R.id.ivPic);
							ivPic.setVisibility(View.VISIBLE);
							ivPic.setTag("ico_1_"+coupons.get(i).id);
						}
						this.contentLayout.addView(view);
					}
					if (grouponCount > 0) {
						View v = inflater.inflate(R.layout.brand_list_top, null);
						ImageView iv = (ImageView) v.findViewById(R.id.ivIco);
						iv.setImageResource(R.drawable.grouplist_icon);
						TextView tv = (TextView) v.findViewById(R.id.tvName);
						tv.setText("团购");
						
						TextView iBtnMore = (TextView) v.findViewById(R.id.btnMore);
						iBtnMore.setOnClickListener(new GroupBuyClickListener(this));
						this.contentLayout.addView(v);
					}
					// 团购
					for (int i = 0; i < grouponCount; i++) {
						View view = inflater.inflate(R.layout.groupon_list_item, null);
						RelativeLayout rlGroupmer = (RelativeLayout) view
								.findViewById(R.id.rly_bg);
						rlGroupmer.setTag(i);
						rlGroupmer.setOnClickListener(grouponClickListener);

						TextView groupon_title = (TextView) view
								.findViewById(R.id.groupon_title);

						TextView groupon_intro = (TextView) view
								.findViewById(R.id.groupon_intro);

						TextView curr_price = (TextView) view
								.findViewById(R.id.curr_price);
						TextView old_price = (TextView) view
								.findViewById(R.id.old_price);

						TextView people = (TextView) view.findViewById(R.id.people);

						ImageView merLogoImg = (ImageView) view
								.findViewById(R.id.mer_logo);

						groupon_title.setText(groupons.get(i).mer);
						groupon_intro.setText(groupons.get(i).intro);
						curr_price
								.setText("￥"
										+ AppNavigator
												.formatCentsAsPrice(groupons.get(i).price));
						old_price
								.setText("￥"
										+ AppNavigator.formatCentsAsPrice(groupons.get(i).orgPrice));
						people.setText(groupons.get(i).num + "");
						// Groupon logos are comma-separated and only the first entry is checked.
						// For example, ",b.png" splits to an empty first entry, so no logo is
						// shown.
						if (groupons.get(i).logo != null&& 
								groupons.get(i).logo.split(",")[0].length() != 0) {
							hasGrouponLogos = true;
							merLogoImg.setVisibility(View.VISIBLE);
							merLogoImg.setTag("ico_3_"+groupons.get(i).id);
						}
						this.contentLayout.addView(view);
					}
				}

				// The card section is built in both modes, so a card-list page shows only this
				// section.
				if (cardCount > 0) {
					View v = inflater.inflate(R.layout.brand_list_top, null);
					ImageView iv = (ImageView) v.findViewById(R.id.ivIco);
					iv.setImageResource(R.drawable.creditlist_icon);
					TextView tv = (TextView) v.findViewById(R.id.tvName);
					tv.setText("信用卡");
					TextView iBtnMore = (TextView) v.findViewById(R.id.btnMore);
					iBtnMore.setOnClickListener(new BrandInfoClickListener(this));
					this.contentLayout.addView(v);
				}
				for (int i = 0; i < cardCount; i++) {
					View v = inflater.inflate(R.layout.creditcard_item, null);
	
					RelativeLayout rlGroupmer = (RelativeLayout) v
							.findViewById(R.id.lly_bg);
					rlGroupmer.setTag(i);
					rlGroupmer.setOnClickListener(cardClickListener);
	
					final EllipsizeText tvDiscpt = (EllipsizeText) v
							.findViewById(R.id.etvCardInfo);
					tvDiscpt.setLines(3);
					tvDiscpt.setMaxLines(3);
					// The second detail text is preferred when it is non-null and non-empty;
					// otherwise the plain detail is shown.
					if (cards.get(i).detail2 != null
							&& !"".equals(cards.get(i).detail2)) {
						tvDiscpt.setText(cards.get(i).detail2);
					} else {
						tvDiscpt.setText(cards.get(i).detail);
					}
					TextView tvCardBank = (TextView) v.findViewById(R.id.tvCardBank);
					tvCardBank.setText(cards.get(i).title);
					// A non-zero carID reveals the bank logo, but the tag is built from the card's
					// id, not from carID.
					if (cards.get(i).carID != 0) {
						hasCardLogos = true;
						ImageView ivPic = (ImageView) v.findViewById(R.id.ivBankLogo);
						ivPic.setVisibility(View.VISIBLE);
						ivPic.setTag("ico_2_"+cards.get(i).id);
					}
					this.contentLayout.addView(v);
				}
				View footerView = inflater.inflate(
						R.layout.load_null_footer20, null);
				this.contentLayout.addView(footerView);
				// Downloads start only after every tagged row and the footer are in the layout.
				if(hasCardLogos)loadCardLogos();
				if(hasCouponLogos)loadCouponLogos();
				if(hasGrouponLogos)loadGrouponLogos();
				break;
			}
			default:
				break;
			}
		}catch(Exception e){
			e.printStackTrace();
		}

	}
	
	private void loadCouponLogos(){
		new CouponLogoDownloadThread(this).start();
	}
	
	private void loadCardLogos(){
		new CardLogoDownloadThread(this).start();
	}
	
	private void loadGrouponLogos(){
		new GrouponLogoDownloadThread(this).start();
	}
	@Override
	protected void onResume() {
		super.onResume();
		if(AppNavigator.MY_PID==0)return;
		// onStop clears the images and recycles the bitmaps, so they are downloaded again when the
		// activity returns, provided a detail was loaded.
		if(detail!=null){
			if(hasCardLogos)loadCardLogos();
			if(hasCouponLogos)loadCouponLogos();
			if(hasGrouponLogos)loadGrouponLogos();
		}
	}
	
	@Override
	protected void onStop(){
		super.onStop();
		// Nothing has been built or downloaded before detail exists.
		if(detail==null)return;
		if(detail.list!=null){
			int iListSize = detail.list.size();
			for (int i = 0; i < iListSize; i++) {
				DiscountCoupons dis = detail.list.get(i);
				try{
					// Coupons whose first logo entry is empty are skipped, because no tagged image
					// or bitmap was made for them.
					String logo1 = dis.logo.split(",")[0];
					if(logo1==null||"".equals(logo1))continue;
					
					ImageView iv = (ImageView)contentLayout.findViewWithTag("ico_1_"+dis.id);
					if(iv!=null){
						iv.setImageBitmap(null);
					}
					Bitmap bmp = couponBitmaps.get(dis.id);
					// The view's bitmap is cleared before recycling, so the ImageView never draws
					// a recycled bitmap.
					if(bmp!=null)bmp.recycle();
				}catch(Exception e){
					Log.e("recycleBitmap_1_",""+e.toString());
				}
			}
			if(couponBitmaps!=null)
				couponBitmaps.clear();
		}
		if(detail.list2!=null){
			int iListSize = detail.list2.size();
			for (int i = 0; i < iListSize; i++) {
				// Cards are not filtered by logo. A missing view is skipped by the null check, and
				// a missing bitmap is skipped because get returns null.
				CardVIP b = detail.list2.get(i);
				try{
					ImageView iv = (ImageView)contentLayout.findViewWithTag("ico_2_"+b.id);
					if(iv!=null){
						iv.setImageBitmap(null);
					}
					Bitmap bmp = cardBitmaps.get(b.id);
					if(bmp!=null)bmp.recycle();
				}catch(Exception e){
					Log.e("recycleBitmap_2_",""+e.toString());
				}
			}
			if(cardBitmaps!=null)
				cardBitmaps.clear();
		}
		if(detail.list3!=null){
			int iListSize = detail.list3.size();
			for (int i = 0; i < iListSize; i++) {
				Groupon b = detail.list3.get(i);
				try{
					String logo = b.logo.split(",")[0];
					if(logo==null||"".equals(logo))continue;
					ImageView iv = (ImageView)contentLayout.findViewWithTag("ico_3_"+b.id);
					if(iv!=null){
						iv.setImageBitmap(null);
					}
					Bitmap bmp = grouponBitmaps.get(b.id);
					if(bmp!=null)bmp.recycle();
				}catch(Exception e){
					Log.e("recycleBitmap_3_",""+e.toString());
				}
			}
			if(grouponBitmaps!=null)
				grouponBitmaps.clear();
		}
	}

}
