package com.obnevio.verse.search.viewmodel
