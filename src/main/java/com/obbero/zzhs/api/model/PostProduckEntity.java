/*
 * Serializable wrapper that carries a single PostProduck result object, which stays null until
 * setResult is called.
 */
package com.obbero.zzhs.api.model;

import java.io.Serializable;

public class PostProduckEntity implements Serializable{

	
	private static final long serialVersionUID = 1L;

	private PostProduck result;

	public PostProduck getResult() {
		return result;
	}

	public void setResult(PostProduck result) {
		this.result = result;
	}
	
	
}
