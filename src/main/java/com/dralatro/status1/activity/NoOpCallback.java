package com.dralatro.status1.activity;

import l5.b_2;

public final class NoOpCallback implements b_2 {
    @Override
    public final void a() {
    }
}
