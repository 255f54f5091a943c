package com.ralvevan.magiceffect.Arfgthur;

/** Type of Avery's field cd, which nothing reads; it has no members. */
public class Amadkjor {
}
