package com.valridex.stringutilities;

/*
 * NAME : R
 * DESC : 각 리소스들을 정의하는 리소스 클래스
 */

public final class R {

	private R() {}

	// 리소스는 drawable, string, style 밖에 없다.
	public static final class drawable {

		private drawable () {}

		public static final int ic_launcher = 0x7f060016;
	}

	public static final class string {

		private string() {}

		public static final int app_name = 0x7f0b0000;
	}

	public static final class style {

		private style() {}

		public static final int AppTheme = 0x7f0c0000;
	}
}
