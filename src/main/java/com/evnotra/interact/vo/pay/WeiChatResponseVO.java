/*
 * Holds the trade token of a payment response, shaped like the Alipay result class. The token
 * field is public.
 */
package com.evnotra.interact.vo.pay;

import java.io.Serializable;

public class WeiChatResponseVO implements Serializable {
	private static final long serialVersionUID = 8010114282261341L;
	public String tradeToken;

	public String getTradeToken() {
		return tradeToken;
	}

	public void setTradeToken(String tradeToken) {
		this.tradeToken = tradeToken;
	}

}
