package com.common.core.appset
