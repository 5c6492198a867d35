package com.talmerex.vrkit;

public class VRConst {
	
	/**
	 * 视频显示区域渲染模式
	 */
	public static enum RenderMode {
		/** 全景视图 */
		FULLVIEW (0),
		/** 3D全景视图 */
		FULLVIEW3D (1),
		/** 平面视图 */
		NORMALVIEW (2),
		/** 简化3D平面视图，只显示3D片源的一半内容 */
		NORMALVIEW3DHALF (3),
		/** 影院视图 */
		CINEMAVIEW (4),
		/** 3D影院视图 */
		CINEMAVIEW3D (5),
		/** VR眼镜视图，分屏显示左右两只眼睛的图像 */
		VR3DVIEW (6),
		/** VR眼镜视图，只显示左眼图像 */
		VR3DVIEWLEFTONLY (7),
		/** 180度VR视图 */
		VR3DVIEW180 (8),
		/** 全景克隆视图 */
		FULLVIEW3DCLONE (9),
		/** 3D影院克隆视图 */
		CINEMAVIEW3DCLONE (10),
		/** 3D影院视图 */
		CINEMAVIEW3DREAL (11),
		/** 魚眼视频展开视图 */
		FISHEYEVIEW (12),
		/** 专用显示视图 */
		ARCMAPVIEW (13),
		/** 专用双眼显示视图 */
		ARCMAPVIEWDUAL(14);
		
		// 枚举对应的整数值
		int type = 0;
		
		/**
		 * The int values run 0 to 14 in declaration order. The field is package-private, so other
		 * classes in this package can read it. Keep each value distinct when adding a mode.
		 */
		private RenderMode(int _type){
			type = _type;
		}
	}

	/**
	 * 人机交互模式 <br/>
	 * TOUCH：手指通过触点控制画面 <br/>
	 * GYROSCOPE，陀螺仪模式，通过手机角度控制画面
	 */
	public static enum ControlMode {
		/** 手指通过触点控制画面 */
		TOUCH(0),
		/** 陀螺仪模式，通过手机角度控制画面 */
		GYROSCOPE(1);

		// 枚举对应的整数值
		int mode = 0;

		/**
		 * Same pattern as RenderMode: the package-private int goes with each constant.
		 */
		private ControlMode(int _mode) {
			mode = _mode;
		}
	}
	
	/** 针对3D片源的方向设置，有上下两个视图、左右两个视图两种选项 */
	public static enum Video3DMode {
		/**
		 * This enum carries no int value, unlike the other two.
		 */
		LeftRight,	// 左眼在左侧，右眼在右侧
		TopBottom	// 左眼在上侧，右眼在下侧
	}
	
	// 默认最大亮度
	public static final float MAX_BRIGHTNESS = 255.0f;
	// 默认最低亮度
	public static final float MIN_BRIGHTNESS = 25.0f;
	
	// 默认视频显示区域宽高比不作限制
	public static final float DEFAULT_VIDEO_VIEW_ASPECT_RATIO = -1f;

	// 默认渲染模式
	public static final RenderMode DEFAULT_FULL_SIGHT_RENDER_MODE = RenderMode.NORMALVIEW;

	// 默认交互模式
	public static final ControlMode DEFAULT_FULL_SIGHT_CONTROL_MODE = ControlMode.TOUCH;
	
	// 默认3D模式为左右模式
	public static final Video3DMode DEFAULT_3D_MODE = Video3DMode.LeftRight;
}
