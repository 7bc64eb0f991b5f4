/*
 * Holds a single list, dmj, of SportType entries.
 */
package com.priterex.esports.bean;

import java.util.List;

public class SQ {
    public List<SportType> dmj;
}
