/*
 * Holds one filter entry: a display title, a Frakjhn.FilterType, a degree and a raw resource id,
 * all set once by the constructor and only read back through getters.
 */
package com.ralvevan.magiceffect.Hendedfrso;

import com.ralvevan.magiceffect.Frakjhn;

public class Corhhey {

	private String title;  //显示名称
	private Frakjhn.FilterType type; //滤镜类型
	private int degree = 0;

	private int FilterfileRaw;

	public Corhhey(String pTitle, Frakjhn.FilterType pType, int pDegree, int pFilterFileRaw){
		type = pType;
		degree = pDegree;
		title  = pTitle;
		FilterfileRaw = pFilterFileRaw;
	}

	public int getFilterfileRaw() {
		return FilterfileRaw;
	}

	public Frakjhn.FilterType getType() {
		return type;
	}

	public String getTitle() {
		return title;
	}

	public int getDegree() {
		return degree;
	}
}
