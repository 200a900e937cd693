package com.elravo.sdk.business.bidding;

/**
 * The outcome of a bidding round, handed to each adn that took part.
 */
public class BidNotice {
}
