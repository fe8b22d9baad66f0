package com.obnevio.verse.main.viewmodel
