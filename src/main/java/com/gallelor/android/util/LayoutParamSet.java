/*
 * Computes pixel sizes for a meeting screen once, from the parent width and height given to the
 * constructor, and hands out FrameLayout and LinearLayout LayoutParams that tile video views,
 * labels, buttons and bars over that area. The constructor derives every tile size, the bottom bar
 * height and two static border values. Each fpm_ method then reads those fields and builds a new
 * params object on every call, so a later change such as SetHeightTop only affects params built
 * after it. Many tiles are placed with a Gravity plus margins. This relies on FrameLayout adding
 * topMargin minus bottomMargin, and leftMargin minus rightMargin, to a centered child's position.
 * The list methods bundle the per-slot methods into arrays in a fixed slot order.
 */
package com.gallelor.android.util;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.gallelor.android.ActiveMeeting7.ActiveMeeting7Activity;

/**
 * Holds one set of sizes derived from the screen. Apart from SetHeightTop, nothing recomputes the
 * fields after construction, so a new parent size needs a new instance.
 */
public class LayoutParamSet{
	/**
	 * Cast from the constructor's Context, so that Context must be an ActiveMeeting7Activity or
	 * the constructor throws ClassCastException. Only fpm_zhuliuLayoutImage reads from it.
	 */
	ActiveMeeting7Activity mContext = null;
	public int width=0;
	public int height=0;
	
	private int width_top=0;
	private int height_top=0;	
	private int width_bottom=0;
	private int height_bottom=0;
	private int width_top_left=0;
	private int width_top_right=0;

	
	/**
	 * One tenth of the parent height. The top-left buttons are this tall and twice as wide.
	 */
	private int quitheightBtn=0;
	/**
	 * Static, so every construction overwrites it for all instances and for the static
	 * fpm_view_location. It is 3% of the parent height, for example 21 for a height of 720.
	 */
	public static int border=0;
	/**
	 * Static like border and rewritten by each constructor. It is a multiple of 8, at least 8,
	 * derived from border.
	 */
	public static int border1=0;
	
	public int width_video=0; //底部视频框宽度，屏幕宽度的1/6
	/**
	 * Three quarters of width_video, which gives 4:3 thumbnails. A width_video of 213 gives 159.
	 */
	public int height_video=0;
	public int width_two=0; //两個布局左右分布
	public int height_two=0;
	private int width_three_left=0;//左側第一个布局
	private int height_three_left=0;
	private int width_three_right=0;//右側第一个布局
	private int height_three_right=0;
	
	private int width_three=0;//三个布局上，一个下  的布局大小
	private int height_three=0;
	
	private int width_four_left=0;//四个宽边时的布局大小
	private int height_four_left=0;
	private int width_four_right=0;
	private int height_four_right=0;
	
	private int width_five_left=0;
	private int height_five_left=0;
	private int width_five_right=0;
	private int height_five_right=0;
	
	private int width_six_left=0;
	private int height_six_left=0;
	private int width_six_right=0;
	private int height_six_right=0;
	/**
	 * Fixed 30-pixel amount that many label and close-button margins subtract or add.
	 */
	private int closebmpwidth=30;
	/**
	 * Traced for a 1280x720 parent: border 21, button height 72, bottom bar 102, thumbnails
	 * 213x159, two-up tiles 640x480, three-left tiles 426x319, six-grid big tile 851x479 and small
	 * tiles 425x239, four-left tiles 320x240 and five-left tiles 240x180.
	 */
	public LayoutParamSet(int Parentwidth,int Parentheight,Context context)
	{
		mContext =(ActiveMeeting7Activity) context;
		this.width_bottom = Parentwidth;
		this.width_top = Parentwidth;
		this.width=Parentwidth;
		this.height=Parentheight;
		
		border=Parentheight*3/100;
		quitheightBtn=Parentheight/10;
		// These two lines clamp height/7 into 90..140. A height of 480 gives 68, raised to 90, and
		// 1080 gives 154, cut to 140.
		height_bottom = Parentheight/7>=90?Parentheight/7:90;
		height_bottom = height_bottom>140?140:height_bottom;
		width_video = Parentwidth/6;
		height_video = width_video*3/4;
		height_top = height-height_bottom;
		
		width_two = width/2;
		height_two = width_two*3/4;
		
		width_three_left = width/3;
		height_three_left = width_three_left*3/4;
		height_three = height/2;
		width_three = width/2;
		
		// Integer division happens before the multiply, and 1 pixel is taken off each size. For a
		// width of 1280 this gives 426*2-1 = 851 and 426-1 = 425, so the tiles leave a small gap
		// instead of overrunning the parent.
		width_six_left =width/3*2-1;
		height_six_left =height/3*2-1;
		width_six_right = width/3-1;
		height_six_right = height/3-1;
		
		// The right tile of the three-tile layout takes the width left over by one left tile and
		// the height of two stacked left tiles, for example 854x638.
		width_three_right = width-width_three_left;
		height_three_right = height_three_left*2;
		
		// The four- and five-tile sizes start from the height. A left tile is height/3 or height/4
		// tall with width*4/3, and the right tile gets the rest of the width at full height.
		height_four_left = height/3;
		width_four_left = height_four_left*4/3;
		width_four_right = width - width_four_left;
		height_four_right = height;
		
		height_five_left = height/4;
		width_five_left = height_five_left*4/3;
		width_five_right = width - width_five_left;
		height_five_right = height;
		
		// For border 21: 21/2 = 10, 10/8 = 1, so border1 = 8. Any border below 16 gives 0 in the
		// division and falls back to 8, and border 40 gives 16.
		border1 = border/2/8<1?8:(border/2/8)*8;
	}
	
	
	/**
	 * The left column of the four-tile layout is three height/3 tiles stacked from the bottom by
	 * bottomMargin 2h, h and 0, for example 480, 240 and 0 at 720. The fourth method fills the
	 * rest at the right.
	 */
	public FrameLayout.LayoutParams fpm_Four_surfaceEwbOpen1()
	{
		FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(width_four_left,height_four_left, Gravity.LEFT|Gravity.BOTTOM); 
		flp.bottomMargin = height_four_left*2;
		flp.leftMargin = 0;
		return flp;
	}
	public FrameLayout.LayoutParams fpm_Four_surfaceEwbOpen2()
	{
		FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(width_four_left,height_four_left, Gravity.LEFT|Gravity.BOTTOM); 
		flp.bottomMargin = height_four_left*1;
		flp.leftMargin = 0;
		return flp;
	}
	public FrameLayout.LayoutParams fpm_Four_surfaceEwbOpen3()
	{
		FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(width_four_left,height_four_left, Gravity.LEFT|Gravity.BOTTOM); 
		flp.bottomMargin = 0;
		flp.leftMargin = 0;
		return flp;
	}
	public FrameLayout.LayoutParams fpm_Four_surfaceEwbOpen4()
	{
		FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(width_four_right,height_four_right, Gravity.RIGHT|Gravity.BOTTOM); 
		flp.bottomMargin = 0;
		flp.rightMargin = 0;
		return flp;
	}
	/**
	 * A 2x2 grid of half-size quadrants. With CENTER_VERTICAL, FrameLayout puts the child at the
	 * centered top plus topMargin minus bottomMargin, so bottomMargin height/4 moves a tile from
	 * top h/4 to 0, and topMargin height/4 moves it to h/2.
	 */
	public FrameLayout.LayoutParams fpm_Four_surfaceEwbclose1()
	{
		FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(width/2, height/2, Gravity.LEFT|Gravity.CENTER_VERTICAL); 
		flp.bottomMargin = height/4;
		return flp;
	}
	public FrameLayout.LayoutParams fpm_Four_surfaceEwbclose2()
	{
		FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(width/2, height/2, Gravity.LEFT|Gravity.CENTER_VERTICAL); 
		flp.topMargin = height/4;
		return flp;
	}
	public FrameLayout.LayoutParams fpm_Four_surfaceEwbclose3()
	{
		FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(width/2, height/2, Gravity.RIGHT|Gravity.CENTER_VERTICAL); 
		flp.bottomMargin = height/4;
		return flp;
	}
	public FrameLayout.LayoutParams fpm_Four_surfaceEwbclose4()
	{
		FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(width/2, height/2, Gravity.RIGHT|Gravity.CENTER_VERTICAL); 
		flp.topMargin = height/4;
		return flp;
	}
	
	
	/**
	 * Four left tiles height/4 tall, stacked from the bottom with bottomMargin 3h, 2h, h and 0. At
	 * 720 high these are 540, 360, 180 and 0 for 240x180 tiles.
	 */
	public FrameLayout.LayoutParams fpm_Five_1()
	{
		FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(width_five_left,height_five_left, Gravity.LEFT|Gravity.BOTTOM); 
		flp.bottomMargin = height_five_left*3;
		flp.leftMargin = 0;
		return flp;
	}
	public FrameLayout.LayoutParams fpm_Five_2()
	{
		FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(width_five_left,height_five_left, Gravity.LEFT|Gravity.BOTTOM); 
		flp.bottomMargin = height_five_left*2;
		flp.leftMargin = 0;
		return flp;
	}
	public FrameLayout.LayoutParams fpm_Five_3()
	{
		FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(width_five_left,height_five_left, Gravity.LEFT|Gravity.BOTTOM); 
		flp.bottomMargin = height_five_left*1;
		flp.leftMargin = 0;
		return flp;
	}
	public FrameLayout.LayoutParams fpm_Five_4()
	{
		FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(width_five_left,height_five_left, Gravity.LEFT|Gravity.BOTTOM); 
		flp.bottomMargin = 0;
		flp.leftMargin = 0;
		return flp;
	}
	
	/**
	 * The full-height right tile of the five-tile layout, 1040 wide for a 1280x720 parent.
	 */
	public FrameLayout.LayoutParams fpm_Five_5()
	{
		FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(width_five_right,height_five_right, Gravity.RIGHT|Gravity.BOTTOM); 
		flp.bottomMargin = 0;
		flp.leftMargin = 0;
		return flp;
	}
	/**
	 * Later calls see the zeroed height_bottom, so the bottom bar, the thumbnail rows and the
	 * labels built afterwards drop to the screen edge. Params built earlier keep the old margins.
	 */
	public void SetHeightTop()//底部高度置为0，重新计算顶部高度
	{
		height_bottom = 0;
		height_top = height-height_bottom;
	}
	public FrameLayout.LayoutParams fpm_top()//上边
	{
		return new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT,Gravity.TOP);	
	}
	/**
	 * 144x72 at a 720 height, 5 pixels from the top-left corner.
	 */
	public FrameLayout.LayoutParams fpm_callquit()//退出会议按键
	{
		FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(quitheightBtn*2, quitheightBtn, Gravity.LEFT|Gravity.TOP); 
		flp.leftMargin =5;
		flp.topMargin =5;
		return flp;
	}
	public FrameLayout.LayoutParams fpm_adminmode()//切换会议模式按键
	{
		FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(quitheightBtn*2, quitheightBtn, Gravity.LEFT|Gravity.TOP); 
		flp.leftMargin =5;
		// Puts this button one button height plus 10 pixels below the exit button, for example at
		// top 87.
		flp.topMargin =quitheightBtn+15;
		return flp;
	}
	public FrameLayout.LayoutParams fpm_OrientationBtn()//屏幕旋转按键
	{
		FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(quitheightBtn*2, quitheightBtn, Gravity.LEFT|Gravity.TOP); 
		// Puts this button to the right of the exit button: its 144-pixel width plus 10 gives left
		// 154.
		flp.leftMargin =quitheightBtn*2+10;
		flp.topMargin =5;
		return flp;
	}
	/**
	 * Fills the parent inside 3-pixel top and right margins. The bottom margin also leaves out the
	 * bottom bar.
	 */
	public FrameLayout.LayoutParams fpm_top_right()//上边_右边
	{
		FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT,
				Gravity.RIGHT|Gravity.TOP); 
		flp.rightMargin = 3;
		flp.topMargin = 3;
		flp.bottomMargin = height_bottom+3;
		return flp;
	}
	/**
	 * Spans the width minus 3 pixels on each side and sits directly on top of the bottom bar.
	 */
	public FrameLayout.LayoutParams fpm_lay_chatText()//底部聊天乱七八糟布局
	{
		FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(width-6, LayoutParams.WRAP_CONTENT,Gravity.RIGHT|Gravity.BOTTOM);
		flp.rightMargin =3;
		flp.bottomMargin =height_bottom;
		return flp;
	}
	
	public FrameLayout.LayoutParams fpm_lay_lock_pack()//上边_右边锁屏
	{
		FrameLayout.LayoutParams Flp = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,Gravity.TOP|Gravity.RIGHT);
		Flp.topMargin = border;
		Flp.rightMargin = border;
		return Flp;
	}
	public FrameLayout.LayoutParams fpm_lay_lock_pack1()//上边_右边锁屏
	{
		FrameLayout.LayoutParams Flp = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,Gravity.TOP|Gravity.RIGHT);
		// Three borders down, which leaves one border-sized step below the item of
		// fpm_lay_lock_pack.
		Flp.topMargin = border*2+border;
		Flp.rightMargin = border;
		return Flp;
	}
	public FrameLayout.LayoutParams fpm_match_parent()//默认布局整个屏幕
	{
		return new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);	
	}
	/**
	 * Gets its height from height_bottom, so it has zero height once SetHeightTop has run.
	 */
	public FrameLayout.LayoutParams fpm_bottom()//整个底部划分
	{
		return new FrameLayout.LayoutParams(width_bottom,height_bottom,Gravity.BOTTOM);
	}
	public FrameLayout.LayoutParams fpm_m_playclose_layout()//播放栏
	{
		FrameLayout.LayoutParams Flp = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,Gravity.BOTTOM|Gravity.LEFT);
		return Flp;
	}
	public FrameLayout.LayoutParams fpm_menu_layout()//菜单栏
	{
		FrameLayout.LayoutParams Flp = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,Gravity.TOP|Gravity.LEFT);
		return Flp;
	}
	public FrameLayout.LayoutParams fpm_sexiangtoubmp()//摄像图标大小
	{
		FrameLayout.LayoutParams Flp = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,Gravity.TOP|Gravity.LEFT);
		return Flp;
	}
	/*
	 * 获得指定控件的位置
	 * @param anchor 指定的控件
	 * @param selfview 自己的控件
	 * 
	 */
	public static FrameLayout.LayoutParams fpm_view_location(View anchor,View selfview)//根据指定的控件位置，显示自己
	{
		// The screen coordinates from getLocationOnScreen are used directly as margins.
		FrameLayout.LayoutParams Flp = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,Gravity.TOP|Gravity.LEFT);
		int location[] = new int[2];
		anchor.getLocationOnScreen(location);//获取在整个屏幕内的绝对坐标
		int tophengheight = anchor.getMeasuredWidth();
		anchor.getMeasuredHeight();
		int bmpwidth = selfview.getWidth();
		// getWidth is 0 before the view is laid out, so any width of 10 or less falls back to 18.
		bmpwidth = bmpwidth>10?bmpwidth:18;
		Flp.topMargin = location[1];
		// Places selfview's left edge at the anchor's right edge minus border and twice selfview's
		// width, on the anchor's top line.
		Flp.leftMargin = location[0]+tophengheight-border-bmpwidth*2;
		return Flp;
	}
	
	public FrameLayout.LayoutParams fpm_zhuliuLayout()//主流布局_占用的容量
	{
		// A 16:9 box a quarter of the width wide, 320x180 at 1280. A left margin of
		// width*3/4-border1 puts its right edge border1 from the parent's right.
		FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(width/4, (width/4)*9/16, Gravity.LEFT|Gravity.TOP); 
		flp.topMargin = border1;
		flp.leftMargin = width/4*3-border1;
		return flp;
	}
	public FrameLayout.LayoutParams fpm_zhuliuLayoutImage()//主流布局_边框_图片
	{
		// Grows the box by m_sticImageBorder and pulls each margin in by half of it. Anchored at
		// the right, the frame then extends b/2 beyond the fpm_zhuliuLayout box on every side.
		FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(width/4+mContext.m_sticImageBorder, (width/4)*9/16+mContext.m_sticImageBorder, Gravity.RIGHT|Gravity.TOP); 
		flp.topMargin = border1-mContext.m_sticImageBorder/2;
		flp.rightMargin = border1-mContext.m_sticImageBorder/2;
		return flp;
	}
	public FrameLayout.LayoutParams fpm_VideoText6()//最多六个屏幕
	{
		FrameLayout.LayoutParams Flp = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,Gravity.TOP|Gravity.LEFT);
		Flp.topMargin = border;
		// Starts at the same width*3/4 column as fpm_zhuliuLayout, half a border further in.
		Flp.leftMargin = width*3/4+border/2;
		return Flp;
	}
	public FrameLayout.LayoutParams fpm_VideoText1()//背景框
	{
		FrameLayout.LayoutParams Flp = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,Gravity.TOP|Gravity.LEFT);
		Flp.topMargin = border;
		Flp.leftMargin = border;
		return Flp;
	}
	public FrameLayout.LayoutParams fpm_VideoText2()//背景框
	{
		FrameLayout.LayoutParams Flp = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,Gravity.LEFT|Gravity.BOTTOM);
		// Labels over the bottom-left thumbnail row. Bottom margin 102+159-30 = 231 at 1280x720
		// puts them near the row's top. The left margins step by width_video per column.
		Flp.bottomMargin = height_bottom+height_video-closebmpwidth;
		Flp.leftMargin = 5;
		return Flp;
	}
	public FrameLayout.LayoutParams fpm_VideoText3()//背景框
	{
		FrameLayout.LayoutParams Flp = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,Gravity.LEFT|Gravity.BOTTOM);
		Flp.bottomMargin = height_bottom+height_video-closebmpwidth;
		Flp.leftMargin = width_video+5;
		return Flp;
	}
	public FrameLayout.LayoutParams fpm_VideoText4()//背景框
	{
		FrameLayout.LayoutParams Flp = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,Gravity.LEFT|Gravity.BOTTOM);
		Flp.bottomMargin = height_bottom+height_video-closebmpwidth;
		Flp.leftMargin = width_video*2+5;
		return Flp;
	}
	
	public FrameLayout.LayoutParams fpm_VideoText2_1()//两个框左右分布_左边
	{
		FrameLayout.LayoutParams Flp = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,Gravity.LEFT|Gravity.CENTER_VERTICAL);
		// Raises the label above the vertical center by half a two-up tile height minus 30, which
		// puts it near the top of the centered 480-high tile row.
		Flp.bottomMargin = height_two/2-closebmpwidth;
		Flp.leftMargin = 5;
		return Flp;
	}
	public FrameLayout.LayoutParams fpm_VideoText2_2()//两个框左右分布_右边
	{
		FrameLayout.LayoutParams Flp = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,Gravity.LEFT|Gravity.CENTER_VERTICAL);
		Flp.bottomMargin = height_two/2-closebmpwidth;
		Flp.leftMargin = width/2+5;
		return Flp;
	}
	public FrameLayout.LayoutParams fpm_VideoText3_1()//三个布局，左边，左上角（landscape)
	{
		FrameLayout.LayoutParams rpm = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,Gravity.LEFT|Gravity.TOP);
		rpm.leftMargin = 5;
		return rpm;
	}
	public FrameLayout.LayoutParams fpm_VideoText3_2()//三个布局，左边，右上角（landscape)
	{
		FrameLayout.LayoutParams rpm = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,Gravity.LEFT|Gravity.TOP);
		// Left edge of the second top tile in the three-tile layout, plus 5.
		rpm.leftMargin = width_three+5;
		return rpm;
	}
	public FrameLayout.LayoutParams fpm_VideoText3_3()//三个布局，下边（landscape)
	{
		FrameLayout.LayoutParams Flp = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,Gravity.LEFT|Gravity.TOP);
		Flp.topMargin = height_three;
		// width_three/2 equals width/4, the left edge of the bottom tile that fpm_threelay_bottom
		// centers, and the top margin is the height of the top row.
		Flp.leftMargin = width_three/2+5;
		return Flp;
	}
	
	public FrameLayout.LayoutParams fpm_VideoText4_1()//四个布局（landscape)
	{
		FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,Gravity.LEFT|Gravity.BOTTOM);
		// Matches the four-tile left column: bottoms of 3h, 2h and h, each minus 30, put the
		// labels near the tops of the three stacked tiles.
		flp.bottomMargin = height_four_left*3-closebmpwidth;
		flp.leftMargin = 5;
		return flp;
	}
	public FrameLayout.LayoutParams fpm_VideoText4_2()//四个布局（landscape)
	{
		FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,Gravity.LEFT|Gravity.BOTTOM);
		flp.bottomMargin = height_four_left*2-closebmpwidth;
		flp.leftMargin = 5;
		return flp;
	}
	public FrameLayout.LayoutParams fpm_VideoText4_3()//四个布局（landscape)
	{
		FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,Gravity.LEFT|Gravity.BOTTOM);
		flp.bottomMargin = height_four_left-closebmpwidth;
		flp.leftMargin =5;
		return flp;
	}
	public FrameLayout.LayoutParams fpm_VideoText4_4()//四个布局（landscape)
	{
		FrameLayout.LayoutParams Flp = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,Gravity.LEFT|Gravity.BOTTOM);
		Flp.bottomMargin = height_bottom+height_video-closebmpwidth;
		// Measured from the left, so the label sits two thumbnail widths in from the right edge.
		Flp.leftMargin = width - width_video*2+5;
		return Flp;
	}
	
	/**
	 * Right-anchored counterparts of the left labels: right margins of width_video times 1, 2 or
	 * 3, plus 10, step one thumbnail column per button.
	 */
	public FrameLayout.LayoutParams fpm_CloseVideo1()//第一个关闭按键位置
	{
		FrameLayout.LayoutParams Flp = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,Gravity.TOP|Gravity.RIGHT);
		Flp.topMargin = border;
		Flp.rightMargin = closebmpwidth;
		return Flp;
	}
	public FrameLayout.LayoutParams fpm_CloseVideo3()//3，右下角
	{
		FrameLayout.LayoutParams Flp = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,Gravity.RIGHT|Gravity.BOTTOM);
		Flp.bottomMargin = height_bottom+height_video-closebmpwidth;
		Flp.rightMargin = width_video+10;
		return Flp;
	}
	public FrameLayout.LayoutParams fpm_CloseVideo4()//4,右下角
	{
		FrameLayout.LayoutParams Flp = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,Gravity.RIGHT|Gravity.BOTTOM);
		Flp.bottomMargin = height_bottom+height_video-closebmpwidth;
		Flp.rightMargin = width_video*2+10;
		return Flp;
	}
	public FrameLayout.LayoutParams fpm_CloseVideo5()//5
	{
		FrameLayout.LayoutParams Flp = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,Gravity.RIGHT|Gravity.BOTTOM);
		Flp.bottomMargin = height_bottom+height_video-closebmpwidth;
		Flp.rightMargin = width_video*3+10;
		return Flp;
	}
	public FrameLayout.LayoutParams fpm_CloseVideo2()//右下角的关闭按键
	{
		FrameLayout.LayoutParams Flp = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,Gravity.RIGHT|Gravity.BOTTOM);
		Flp.bottomMargin = height_bottom+height_video-closebmpwidth;
		Flp.rightMargin = 10;
		return Flp;
	}
	public FrameLayout.LayoutParams fpm_myvideo()// 自己的视频界面	
	{
		// Explicit parent size rather than MATCH_PARENT, so it keeps the constructor's size.
		return new FrameLayout.LayoutParams(width,height,Gravity.LEFT|Gravity.TOP);
	}	
	public FrameLayout.LayoutParams fpm_EwbScr()//第一个视频界面
	{
		return new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
	}
	public FrameLayout.LayoutParams fpm_right_botton_right()//从右往左数第一个视频框
	{
		// Right-anchored thumbnails are 2 pixels shorter than height_video and sit 1 pixel above
		// the bottom bar. The right-side set steps by exactly width_video per slot, up to
		// fpm_right_botton_lay_EwbScr at 3*width_video.
		FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(width_video, height_video-2, Gravity.RIGHT|Gravity.BOTTOM); 
		flp.bottomMargin = height_bottom+1;
		flp.rightMargin = 1;
		return flp;		
	}
	public FrameLayout.LayoutParams fpm_left_botton_m_speakopen()//左下角麦克风+关闭借键
	{
		FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.LEFT | Gravity.BOTTOM);
		flp.bottomMargin = height_bottom+1;
		flp.rightMargin = 1;
		return flp;
	}
	public FrameLayout.LayoutParams fpm_left_botton_left()//左下角麦克风+关闭借键
	{
		FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.LEFT | Gravity.BOTTOM);
		flp.bottomMargin = height_bottom+1;
		flp.leftMargin = 1;
		return flp;
	}
	public FrameLayout.LayoutParams fpm_left_botton_left_video()
	{
		FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(width_video, height_video, Gravity.LEFT|Gravity.BOTTOM); 
		flp.bottomMargin = height_bottom+1;
		flp.leftMargin = 1;
		return flp;
	}
	public FrameLayout.LayoutParams fpm_left_botton_center()
	{
		// Left thumbnails step by width_video plus a 1-pixel gap per slot, at lefts 1,
		// width_video+2 and 2*width_video+4.
		FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(width_video, height_video, Gravity.LEFT|Gravity.BOTTOM); 
		flp.bottomMargin = height_bottom+1;
		flp.leftMargin = width_video+2;
		return flp;
	}
	public FrameLayout.LayoutParams fpm_left_botton_right()
	{
		FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(width_video, height_video, Gravity.LEFT|Gravity.BOTTOM); 
		flp.bottomMargin = height_bottom+1;
		flp.leftMargin = width_video*2+4;
		return flp;
	}
	public FrameLayout.LayoutParams fpm_left_botton_lay_EwbScr()//第一个视频界面
	{
		FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(width_video, height_video-2, Gravity.LEFT|Gravity.BOTTOM); 
		flp.bottomMargin = height_bottom+1;
		flp.leftMargin = width_video*3;
		return flp;
	}
	
	/**
	 * The point must be in screen coordinates, because the rectangle comes from
	 * getLocationOnScreen. Rect.contains counts the left and top edges but not the right and
	 * bottom, and never matches a zero-size view. A view whose id is View.NO_ID also returns -1,
	 * which looks the same as a miss.
	 */
	public int fpm_RectContains(View contview,Point point)
	{
		int loction[] = new int[2];
		contview.getLocationOnScreen(loction);//获取在整个屏幕内的绝对坐标
		Rect r = new Rect(loction[0], loction[1], loction[0]+contview.getWidth(), loction[1]+contview.getHeight());
		if(r.contains(point.x, point.y))
		{
			return contview.getId();
		}
		return -1;
	}
	/**
	 * Fixed slot order: 0 full-size own video, 1 to 3 thumbnails from the right edge leftward, 4
	 * the 1x1 view and 5 the fourth thumbnail. fpm_GetLayoutLeft keeps the same order mirrored to
	 * the left.
	 */
	public FrameLayout.LayoutParams[] fpm_GetLayout()//底部视频界面的布局列表
	{		
		FrameLayout.LayoutParams[] flplist = new FrameLayout.LayoutParams[]
				{
					fpm_myvideo(),
					fpm_right_botton_right(),
					fpm_right_botton_center(),
					fpm_right_botton_left(),
					fpm_minEncVideo(),
					fpm_right_botton_lay_EwbScr()
				};
		return flplist;
	}
	public FrameLayout.LayoutParams[] fpm_GetLayoutLeft()//底部视频界面的布局列表，左侧
	{
		FrameLayout.LayoutParams[] flplist = new FrameLayout.LayoutParams[]
				{
					fpm_myvideo(),
					fpm_left_botton_left_video(),
					fpm_left_botton_center(),
					fpm_left_botton_right(),
					fpm_minEncVideo(),
					fpm_left_botton_lay_EwbScr()
				};
		return flplist;
	}
	
	public FrameLayout.LayoutParams fpm_right_botton_center()
	{
		FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(width_video, height_video-2, Gravity.RIGHT|Gravity.BOTTOM); 
		flp.bottomMargin = height_bottom+1;
		flp.rightMargin = width_video;
		return flp;		
	}
	
	public FrameLayout.LayoutParams fpm_right_botton_left()
	{
		FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(width_video, height_video-2, Gravity.RIGHT|Gravity.BOTTOM); 
		flp.bottomMargin = height_bottom+1;
		flp.rightMargin = width_video*2;
		return flp;		
	}
	public FrameLayout.LayoutParams fpm_right_botton_lay_EwbScr()//第一个视频界面
	{
		FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(width_video, height_video-2, Gravity.RIGHT|Gravity.BOTTOM); 
		flp.bottomMargin = height_bottom+1;
		flp.rightMargin = width_video*3;
		return flp;
	}
	public FrameLayout.LayoutParams fpm_menuhengping()//设置菜单布局的大小
	{
		FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.LEFT|Gravity.TOP); 
		flp.topMargin=0;
		flp.leftMargin=0;
		return flp;
	}
	
	FrameLayout.LayoutParams fpm_moving_video=null;
	/**
	 * The field only holds the object from the latest call, because each call allocates a new one.
	 * Half the thumbnail size, for example 106x79.
	 */
	public FrameLayout.LayoutParams fpm_moving_video()//设置自己的视频窗口小的大小
	{
		fpm_moving_video = new FrameLayout.LayoutParams(width_video/2, height_video/2,Gravity.LEFT|Gravity.TOP);
		return fpm_moving_video;
	}
	FrameLayout.LayoutParams fpm_min=null;
	/**
	 * Slot 4 in both bottom layout lists.
	 */
	public FrameLayout.LayoutParams fpm_minEncVideo()//最小的编码视频显示，只用来发送视频
	{
		fpm_min = new FrameLayout.LayoutParams(1, 1,Gravity.RIGHT|Gravity.CENTER_VERTICAL);
		return fpm_min;
	}
	
	LinearLayout.LayoutParams lpm_match_parent = null;
	public LinearLayout.LayoutParams lpm_match_parent()//LinearLayout 铺满父布局
	{
		lpm_match_parent = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		return lpm_match_parent;
	}
	FrameLayout.LayoutParams fpm_twolay_left=null;
	public FrameLayout.LayoutParams fpm_twolay_left()
	{
		fpm_twolay_left = new FrameLayout.LayoutParams(width_two, height_two,Gravity.LEFT|Gravity.TOP); 
		fpm_twolay_left.leftMargin = 0;//小布局距离屏幕最左侧的距离
		// The top is computed by hand here, while fpm_twolay_right gets the same centering from
		// CENTER_VERTICAL. At 720 high, (720-480)/2 gives 120 for both.
		fpm_twolay_left.topMargin = (this.height-height_two)/2;//小窗口距离屏幕最上侧的距离
		return fpm_twolay_left;
	}
	FrameLayout.LayoutParams fpm_twolay_right=null;
	public FrameLayout.LayoutParams fpm_twolay_right()
	{
		fpm_twolay_right = new FrameLayout.LayoutParams(width_two, height_two,Gravity.LEFT|Gravity.CENTER_VERTICAL); 
		fpm_twolay_right.leftMargin = width_two;//小布局距离屏幕最左侧的距离
		return fpm_twolay_right;
	}
	
	FrameLayout.LayoutParams fpm_threelay_left_top =null;

	public FrameLayout.LayoutParams fpm_threelay_left_top()
	{
		fpm_threelay_left_top = new FrameLayout.LayoutParams(width_three_left, height_three_left,Gravity.LEFT|Gravity.CENTER_VERTICAL); 
		// Through the CENTER_VERTICAL offset rule, the two left tiles get tops 200-159 = 41 and
		// 200+159 = 359 at 1280x720, so together they span the center.
		fpm_threelay_left_top.bottomMargin =height_three_left/2;//从居中位置向上偏移半个高度
		return fpm_threelay_left_top;
	}
	FrameLayout.LayoutParams fpm_threelay_left_bottom =null;

	public FrameLayout.LayoutParams fpm_threelay_left_bottom()
	{
		fpm_threelay_left_bottom = new FrameLayout.LayoutParams(width_three_left, height_three_left,Gravity.LEFT|Gravity.CENTER_VERTICAL); 
		fpm_threelay_left_bottom.topMargin = height_three_left/2;//从居中位置向下偏移半个高度
		return fpm_threelay_left_bottom;
	}
	FrameLayout.LayoutParams fpm_threelay_right =null;

	public FrameLayout.LayoutParams fpm_threelay_right()
	{
		// The 854x638 right tile is centered vertically beside the two left tiles.
		fpm_threelay_right = new FrameLayout.LayoutParams(width_three_right, height_three_right,Gravity.RIGHT|Gravity.CENTER_VERTICAL); 
		return fpm_threelay_right;
	}
	FrameLayout.LayoutParams fpm_threelay_top_left =null;
	public FrameLayout.LayoutParams fpm_threelay_top_left()
	{
		// Two half-size tiles across the top and one centered at the bottom, each 640x360 at
		// 1280x720.
		fpm_threelay_top_left = new FrameLayout.LayoutParams(width_three, height_three,Gravity.LEFT|Gravity.TOP);
		return fpm_threelay_top_left;
	}
	FrameLayout.LayoutParams fpm_threelay_top_right =null;
	public FrameLayout.LayoutParams fpm_threelay_top_right()
	{
		fpm_threelay_top_right = new FrameLayout.LayoutParams(width_three, height_three,Gravity.LEFT|Gravity.TOP); 
		fpm_threelay_top_right.leftMargin = width_three;//小布局距离屏幕最左侧的距离
		return fpm_threelay_top_right;
	}
	FrameLayout.LayoutParams fpm_threelay_bottom =null;
	public FrameLayout.LayoutParams fpm_threelay_bottom()
	{
		fpm_threelay_bottom = new FrameLayout.LayoutParams(width_three, height_three,Gravity.CENTER_HORIZONTAL|Gravity.BOTTOM); 
		return fpm_threelay_bottom;
	}
	/**
	 * Maps a rectangle given in template units (left-top dlx,dly and right-bottom drx,dry) onto a
	 * wD by hD display area. layh is added to the top margin. nMouldWidth and nMouldHeight must be
	 * non-zero or the division throws ArithmeticException.
	 */
	public FrameLayout.LayoutParams GetRelative_position2(int dlx,int dly,int drx,int dry,int wD,int hD,int layw,int layh)
	{
		//按模板宽高换算到显示区域
		int fx =dlx*wD/ActiveMeeting7Activity.nMouldWidth;
		// Multiplying before dividing keeps precision. If nMouldWidth were 1000 and wD 1280, dlx
		// 250 would map to 320 and a 500-unit width to 640.
		int fy =dly*hD/ActiveMeeting7Activity.nMouldHeight;
		int fw =(drx-dlx)*wD/ActiveMeeting7Activity.nMouldWidth;
		int fh =(dry-dly)*hD/ActiveMeeting7Activity.nMouldHeight;
		// A right or bottom edge before the left or top edge gives a negative size, and then a
		// zero-size view at the origin is returned instead.
		if(fw<0||fh<0)//宽高为负时全部置零
		{
			fw = 0;
			fh = 0;
			fx =0;
			fy =0;
		}
		Log.i("GetRelative_position2","GetRelative_position2 x="+dlx+" y="+dly+" w="+drx+" h="+dry+" wD="+wD+" hD="+hD+" nMouldWidth"+ActiveMeeting7Activity.nMouldWidth+" nMouldHeight"+ActiveMeeting7Activity.nMouldHeight+" fx="+fx+" fy="+fy+" fw="+fw+" fh="+fh);	
		FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(fw,fh,Gravity.LEFT|Gravity.TOP);
		flp.topMargin = fy+layh;
		flp.leftMargin =fx;
		return flp;
	}

	/**
	 * The six-tile layout is a 2x2 big tile at the top-left with five third-size tiles around it.
	 * At a 720 height, the big tile's top is (720-479)/2 - 120 = 0.
	 */
	public FrameLayout.LayoutParams fpm_Video6_1()
	{
		FrameLayout.LayoutParams rpm = new FrameLayout.LayoutParams(width_six_left,height_six_left,Gravity.LEFT|Gravity.CENTER_VERTICAL);
		rpm.bottomMargin = height/6;
		return rpm;
	}
	public FrameLayout.LayoutParams fpm_Video6_2()
	{
		// A topMargin of height/3 on CENTER_VERTICAL moves a third-height tile from the middle row
		// to the bottom row, and a bottomMargin of height/3 moves it to the top row.
		FrameLayout.LayoutParams rpm = new FrameLayout.LayoutParams(width_six_right,height_six_right,Gravity.LEFT|Gravity.CENTER_VERTICAL);
		rpm.topMargin = height/3;
		return rpm;
	}
	public FrameLayout.LayoutParams fpm_Video6_3()
	{
		FrameLayout.LayoutParams rpm = new FrameLayout.LayoutParams(width_six_right,height_six_right,Gravity.CENTER);
		rpm.topMargin = height/3;
		return rpm;
	}
	public FrameLayout.LayoutParams fpm_Video6_4()
	{
		FrameLayout.LayoutParams rpm = new FrameLayout.LayoutParams(width_six_right,height_six_right,Gravity.RIGHT|Gravity.CENTER_VERTICAL);
		rpm.topMargin = height/3;
		return rpm;
	}
	/**
	 * No margin keeps this tile in the middle row on the right.
	 */
	public FrameLayout.LayoutParams fpm_Video6_5()
	{
		FrameLayout.LayoutParams rpm = new FrameLayout.LayoutParams(width_six_right,height_six_right,Gravity.RIGHT|Gravity.CENTER_VERTICAL);
		return rpm;
	}
	public FrameLayout.LayoutParams fpm_Video6_6()
	{
		FrameLayout.LayoutParams rpm = new FrameLayout.LayoutParams(width_six_right,height_six_right,Gravity.RIGHT|Gravity.CENTER_VERTICAL);
		rpm.bottomMargin = height/3;
		return rpm;
	}
	/**
	 * Row-major order, top row first, with columns left, center, right. This matches the order of
	 * fpm_GetNineVideoTextList.
	 */
	public FrameLayout.LayoutParams[] fpm_GetNineVideoList()
	{
		FrameLayout.LayoutParams[] flplist = new FrameLayout.LayoutParams[]
				{
					fpm_Video9_1(),
					fpm_Video9_2(),
					fpm_Video9_3(),
					fpm_Video9_4(),
					fpm_Video9_5(),
					fpm_Video9_6(),
					fpm_Video9_7(),
					fpm_Video9_8(),
					fpm_Video9_9()
				};
		return flplist;
	}

	/**
	 * Order: big tile, then bottom-left, bottom-center, bottom-right, middle-right and top-right.
	 * fpm_GetVideoTextList returns labels in the same order.
	 */
	public FrameLayout.LayoutParams[] fpm_GetVideoList()
	{
		FrameLayout.LayoutParams[] flplist = new FrameLayout.LayoutParams[]
				{
					fpm_Video6_1(),
					fpm_Video6_2(),
					fpm_Video6_3(),
					fpm_Video6_4(),
					fpm_Video6_5(),
					fpm_Video6_6()
				};
		return flplist;
	}
	public FrameLayout.LayoutParams[] fpm_GetVideoTextList()
	{
		FrameLayout.LayoutParams[] flplist = new FrameLayout.LayoutParams[]
				{
					fpm_VideoText6_1(),
					fpm_VideoText6_2(),
					fpm_VideoText6_3(),
					fpm_VideoText6_4(),
					fpm_VideoText6_5(),
					fpm_VideoText6_6()
				};
		return flplist;
	}
	
	public FrameLayout.LayoutParams[] fpm_GetNineVideoTextList()
	{
		FrameLayout.LayoutParams[] flplist = new FrameLayout.LayoutParams[]
				{
					fpm_VideoText9_1(),
					fpm_VideoText9_2(),
					fpm_VideoText9_3(),
					fpm_VideoText9_4(),
					fpm_VideoText9_5(),
					fpm_VideoText9_6(),
					fpm_VideoText9_7(),
					fpm_VideoText9_8(),
					fpm_VideoText9_9()
				};
		return flplist;
	}
	public FrameLayout.LayoutParams fpm_VideoText6_1()
	{
		FrameLayout.LayoutParams rpm = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT,Gravity.LEFT|Gravity.CENTER_VERTICAL);
		// Label margins use the same center offset rule as the tiles. Subtracting or adding
		// closebmpwidth nudges each label toward the top of its cell.
		rpm.bottomMargin = height/2-closebmpwidth;//左上
		rpm.leftMargin = 5;
		return rpm;
	}
	public FrameLayout.LayoutParams fpm_VideoText6_2()
	{
		FrameLayout.LayoutParams rpm = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT,Gravity.LEFT|Gravity.CENTER_VERTICAL);
		rpm.topMargin = height/6+closebmpwidth;//左下
		rpm.leftMargin = 5;
		return rpm;
	}
	public FrameLayout.LayoutParams fpm_VideoText6_3()
	{
		FrameLayout.LayoutParams rpm = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT,Gravity.LEFT|Gravity.CENTER_VERTICAL);
		rpm.topMargin = height/6+closebmpwidth;//中下
		rpm.leftMargin = width/3+5;
		return rpm;
	}
	public FrameLayout.LayoutParams fpm_VideoText6_4()
	{
		FrameLayout.LayoutParams rpm = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT,Gravity.LEFT|Gravity.CENTER_VERTICAL);
		rpm.topMargin = height/6+closebmpwidth;//右下
		rpm.leftMargin = width/3*2+5;
		return rpm;
	}
	public FrameLayout.LayoutParams fpm_VideoText6_5()
	{
		FrameLayout.LayoutParams rpm = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT,Gravity.LEFT|Gravity.CENTER_VERTICAL);
		rpm.bottomMargin = height/6-closebmpwidth;//右中
		rpm.leftMargin = width/3*2+5;
		return rpm;
	}
	public FrameLayout.LayoutParams fpm_VideoText6_6()
	{
		FrameLayout.LayoutParams rpm = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT,Gravity.LEFT|Gravity.CENTER_VERTICAL);
		rpm.bottomMargin = height/2-closebmpwidth;//右上
		rpm.leftMargin = width/3*2+5;
		return rpm;
	}
	/**
	 * The nine-grid labels reuse six-grid labels wherever a cell is shared: the corners, the
	 * middle-right cell and the bottom row. Only the top-center, middle-left and center cells get
	 * their own.
	 */
	public FrameLayout.LayoutParams fpm_VideoText9_1()
	{
		return fpm_VideoText6_1();
	}
	public FrameLayout.LayoutParams fpm_VideoText9_2()
	{
		FrameLayout.LayoutParams rpm = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT,Gravity.LEFT|Gravity.CENTER_VERTICAL);
		rpm.bottomMargin = height/2-closebmpwidth;//中上
		rpm.leftMargin = width/3+5;
		return rpm;
	}
	public FrameLayout.LayoutParams fpm_VideoText9_3()
	{
		return fpm_VideoText6_6();
	}
	public FrameLayout.LayoutParams fpm_VideoText9_4()
	{
		FrameLayout.LayoutParams rpm = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT,Gravity.LEFT|Gravity.CENTER_VERTICAL);
		rpm.bottomMargin = height/6-closebmpwidth;//左中
		rpm.leftMargin = 5;
		return rpm;
	}
	public FrameLayout.LayoutParams fpm_VideoText9_5()
	{
		FrameLayout.LayoutParams rpm = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT,Gravity.LEFT|Gravity.CENTER_VERTICAL);
		rpm.bottomMargin = height/6-closebmpwidth;
		rpm.leftMargin = width/3+5;
		return rpm;
	}
	public FrameLayout.LayoutParams fpm_VideoText9_6()
	{
		return fpm_VideoText6_5();
	}
	public FrameLayout.LayoutParams fpm_VideoText9_7()
	{
		return fpm_VideoText6_2();
	}
	public FrameLayout.LayoutParams fpm_VideoText9_8()
	{
		return fpm_VideoText6_3();
	}
	public FrameLayout.LayoutParams fpm_VideoText9_9()
	{
		return fpm_VideoText6_4();
	}
	/**
	 * A 3x3 grid of third-size tiles. The row comes from bottomMargin height/3 (top), no margin
	 * (middle) or topMargin height/3 (bottom). The column comes from LEFT, CENTER or RIGHT
	 * gravity.
	 */
	public FrameLayout.LayoutParams fpm_Video9_1()
	{
		FrameLayout.LayoutParams rpm = new FrameLayout.LayoutParams(width_six_right,height_six_right,Gravity.LEFT|Gravity.CENTER_VERTICAL);
		rpm.bottomMargin = height/3;
		return rpm;
	}
	public FrameLayout.LayoutParams fpm_Video9_2()
	{
		FrameLayout.LayoutParams rpm = new FrameLayout.LayoutParams(width_six_right,height_six_right,Gravity.CENTER);
		rpm.bottomMargin = height/3;
		return rpm;
	}
	public FrameLayout.LayoutParams fpm_Video9_3()
	{
		FrameLayout.LayoutParams rpm = new FrameLayout.LayoutParams(width_six_right,height_six_right,Gravity.RIGHT|Gravity.CENTER_VERTICAL);
		rpm.bottomMargin = height/3;
		return rpm;
	}
	public FrameLayout.LayoutParams fpm_Video9_4()
	{
		FrameLayout.LayoutParams rpm = new FrameLayout.LayoutParams(width_six_right,height_six_right,Gravity.LEFT|Gravity.CENTER_VERTICAL);
		return rpm;
	}
	public FrameLayout.LayoutParams fpm_Video9_5()
	{
		FrameLayout.LayoutParams rpm = new FrameLayout.LayoutParams(width_six_right,height_six_right,Gravity.CENTER);
		return rpm;
	}
	public FrameLayout.LayoutParams fpm_Video9_6()
	{
		FrameLayout.LayoutParams rpm = new FrameLayout.LayoutParams(width_six_right,height_six_right,Gravity.RIGHT|Gravity.CENTER_VERTICAL);
		return rpm;
	}
	public FrameLayout.LayoutParams fpm_Video9_7()
	{
		FrameLayout.LayoutParams rpm = new FrameLayout.LayoutParams(width_six_right,height_six_right,Gravity.LEFT|Gravity.CENTER_VERTICAL);
		rpm.topMargin = height/3;
		return rpm;
	}
	public FrameLayout.LayoutParams fpm_Video9_8()
	{
		FrameLayout.LayoutParams rpm = new FrameLayout.LayoutParams(width_six_right,height_six_right,Gravity.CENTER);
		rpm.topMargin = height/3;
		return rpm;
	}
	public FrameLayout.LayoutParams fpm_Video9_9()
	{
		FrameLayout.LayoutParams rpm = new FrameLayout.LayoutParams(width_six_right,height_six_right,Gravity.RIGHT|Gravity.CENTER_VERTICAL);
		rpm.topMargin = height/3;
		return rpm;
	}
	/**
	 * Labels for the five-tile left column, offset from the vertical center in quarter-height
	 * steps, with border used as inset.
	 */
	public FrameLayout.LayoutParams fpm_VideoText5_1()
	{
		FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT,Gravity.LEFT|Gravity.CENTER_VERTICAL);
		flp.bottomMargin = height/2-border;
		flp.leftMargin = border;
		return flp;
	}
	public FrameLayout.LayoutParams fpm_VideoText5_2()
	{
		FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT,Gravity.LEFT|Gravity.CENTER_VERTICAL);
		flp.bottomMargin = height/4-border;
		flp.leftMargin = border;
		return flp;
	}
	public FrameLayout.LayoutParams fpm_VideoText5_3()
	{
		FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT,Gravity.LEFT|Gravity.CENTER_VERTICAL);
		flp.topMargin = border;
		flp.leftMargin = border;
		return flp;
	}
	public FrameLayout.LayoutParams fpm_VideoText5_4()
	{
		FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT,Gravity.LEFT|Gravity.CENTER_VERTICAL);
		flp.topMargin = height/4+border;
		flp.leftMargin = border;
		return flp;
	}
	FrameLayout.LayoutParams fpm_VideoText4_1_1=null;
	/**
	 * Label corners for a 2x2 grid around the center. A bottom margin of height/2-border lifts a
	 * label into the top half, a top margin of border drops it just below center, and width/2
	 * selects the right column.
	 */
	public FrameLayout.LayoutParams fpm_VideoText4_1_1()
	{
		fpm_VideoText4_1_1 = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT,Gravity.LEFT|Gravity.CENTER_VERTICAL);
		fpm_VideoText4_1_1.bottomMargin = height/2-border;
		fpm_VideoText4_1_1.leftMargin = border;
		return fpm_VideoText4_1_1;
	}
	FrameLayout.LayoutParams fpm_VideoText4_1_2 = null;
	public FrameLayout.LayoutParams fpm_VideoText4_1_2()
	{
		fpm_VideoText4_1_2 = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT,Gravity.LEFT|Gravity.CENTER_VERTICAL);
		fpm_VideoText4_1_2.topMargin = border;
		fpm_VideoText4_1_2.leftMargin = border;
		return fpm_VideoText4_1_2;
	}
	FrameLayout.LayoutParams fpm_VideoText4_1_3=null;
	public FrameLayout.LayoutParams fpm_VideoText4_1_3()
	{
		fpm_VideoText4_1_3 = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT,Gravity.LEFT|Gravity.CENTER_VERTICAL);
		fpm_VideoText4_1_3.bottomMargin = height/2-border;
		fpm_VideoText4_1_3.leftMargin = width/2+border;
		return fpm_VideoText4_1_3;
	}
	FrameLayout.LayoutParams fpm_MyVideoBmp = null;
	/**
	 * The width and height parameters hide the fields of the same names in this method.
	 */
	public FrameLayout.LayoutParams fpm_MyVideoBmp(int x ,int y,int width,int height)
	{
		fpm_MyVideoBmp = new FrameLayout.LayoutParams(width,height,Gravity.LEFT|Gravity.TOP);
		fpm_MyVideoBmp.topMargin = y;
		fpm_MyVideoBmp.leftMargin = x;
		fpm_MyVideoBmp.bottomMargin = 5;
		return fpm_MyVideoBmp;
	}
	FrameLayout.LayoutParams fpm_MyVideoBmp1 = null;
	/**
	 * Only the bottom case reads the screen height, through this.height. The params always use
	 * LEFT|TOP, with the position carried in the margins.
	 */
	public FrameLayout.LayoutParams fpm_MyVideoBmp(int x ,int y,int width,int height,int gravity)
	{
		fpm_MyVideoBmp1 = new FrameLayout.LayoutParams(width,height,Gravity.LEFT|Gravity.TOP);
		// Only an exact LEFT|BOTTOM value matches. The view is then pinned to the screen bottom,
		// for example top 720-180 = 540, and any other gravity keeps the given y.
		y = gravity==(Gravity.LEFT|Gravity.BOTTOM)? this.height-height:y;
		fpm_MyVideoBmp1.topMargin = y;
		fpm_MyVideoBmp1.leftMargin = x;
		return fpm_MyVideoBmp1;
	}
	FrameLayout.LayoutParams fpm_VideoText4_1_4 = null;
	public FrameLayout.LayoutParams fpm_VideoText4_1_4()
	{
		fpm_VideoText4_1_4 = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT,Gravity.LEFT|Gravity.CENTER_VERTICAL);
		fpm_VideoText4_1_4.topMargin = border;
		fpm_VideoText4_1_4.leftMargin = width/2+border;
		return fpm_VideoText4_1_4;
	}
	/**
	 * The caller chooses the horizontal offset through start. The view sits on top of the bottom
	 * bar, or at the screen edge once height_bottom is 0.
	 */
	public FrameLayout.LayoutParams fpm_text_paomadeng(int start)
	{
		FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT,Gravity.LEFT|Gravity.BOTTOM);
		flp.bottomMargin = height_bottom;
		flp.leftMargin = start;
		return flp;
	}
}
