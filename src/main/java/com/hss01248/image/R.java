package com.hss01248.image;

public final class R {
    public  final static class styleable {
        public  static final int BigImageView_initScaleType = 0;
        public  static final int BigImageView_optimizeDisplay = 1;
        public  static final int CircleLoadingView_circleThicknessRatio = 0;
        public  static final int CircleLoadingView_endColor = 1;
        public  static final int CircleLoadingView_startColor = 2;
        public  static final int[] BigImageView = new int[]{2130903227, 2130903322};
        public  static final int[] CircleLoadingView = new int[]{2130903126, 2130903180, 2130903388};
        public  static final int[] ProgressPieView = new int[]{16842901, 16842904, 16843087, 2130903340, 2130903341, 2130903342, 2130903343, 2130903344, 2130903345, 2130903346, 2130903347, 2130903348, 2130903349, 2130903350, 2130903351, 2130903352, 2130903353};
        public  static final int[] SubsamplingScaleImageView = new int[]{2130903086, 2130903328, 2130903360, 2130903385, 2130903441, 2130903478};
        public  static final int ProgressPieView_android_text = 2;
        public  static final int ProgressPieView_android_textColor = 1;
        public  static final int ProgressPieView_android_textSize = 0;
        public  static final int ProgressPieView_ppvBackgroundColor = 3;
        public  static final int ProgressPieView_ppvCounterclockwise = 4;
        public  static final int ProgressPieView_ppvImage = 5;
        public  static final int ProgressPieView_ppvInverted = 6;
        public  static final int ProgressPieView_ppvMax = 7;
        public  static final int ProgressPieView_ppvProgress = 8;
        public  static final int ProgressPieView_ppvProgressColor = 9;
        public  static final int ProgressPieView_ppvProgressFillType = 10;
        public  static final int ProgressPieView_ppvShowStroke = 11;
        public  static final int ProgressPieView_ppvShowText = 12;
        public  static final int ProgressPieView_ppvStartAngle = 13;
        public  static final int ProgressPieView_ppvStrokeColor = 14;
        public  static final int ProgressPieView_ppvStrokeWidth = 15;
        public  static final int ProgressPieView_ppvTypeface = 16;
        public  static final int SubsamplingScaleImageView_assetName = 0;
        public  static final int SubsamplingScaleImageView_panEnabled = 1;
        public  static final int SubsamplingScaleImageView_quickScaleEnabled = 2;
        public  static final int SubsamplingScaleImageView_src = 3;
        public  static final int SubsamplingScaleImageView_tileBackgroundColor = 4;
        public  static final int SubsamplingScaleImageView_zoomEnabled = 5;
    }

    public  final static class string {
        public  static final int app_name = 2131623974;
    }

    public  final static class layout {
        public  static final int error_view = 2131361843;
        public  static final int error_view_dark = 2131361844;
        public  static final int progress = 2131361870;
        public  static final int ui_progress_pie_indicator = 2131361879;
        public  static final int ui_progress_pie_indicator_new = 2131361880;
        public  static final int ui_progress_pie_indicator_new_dark = 2131361881;
        public  static final int view_placeholder = 2131361882;
        public  static final int view_placeholder_dark = 2131361883;
    }

    public  final static class id {
        public  static final int auto = 2131230755;
        public  static final int center = 2131230764;
        public  static final int centerCrop = 2131230765;
        public  static final int centerInside = 2131230766;
        public  static final int progressBar00 = 2131230877;
        public  static final int progressview = 2131230880;
        public  static final int radial = 2131230881;
        public  static final int tv_progress = 2131230969;
    }

    public  final static class drawable {
        public  static final int ic_broken_image_black_48dp = 2131165332;
        public  static final int ic_crop_original_black_48dp = 2131165334;
        public  static final int ic_sms_failed_black_48dp = 2131165343;
        public  static final int imageloader_failure_image_104 = 2131165346;
        public  static final int imageloader_failure_image_144 = 2131165347;
        public  static final int imageloader_loading_50 = 2131165348;
        public  static final int imageloader_loading_81 = 2131165349;
        public  static final int imageloader_loading_ios_112 = 2131165350;
        public  static final int imageloader_loading_ios_50 = 2131165351;
        public  static final int imageloader_placeholder_125 = 2131165352;
        public  static final int imageloader_placeholder_250 = 2131165353;
    }

    public  final static class color {
        public  static final int default_background_color = 2131034163;
        public  static final int default_progress_color = 2131034164;
        public  static final int default_stroke_color = 2131034165;
        public  static final int default_text_color = 2131034166;
    }

    public  final static class attr {
        public  static final int assetName = 2130903086;
        public  static final int circleThicknessRatio = 2130903126;
        public  static final int endColor = 2130903180;
        public  static final int initScaleType = 2130903227;
        public  static final int optimizeDisplay = 2130903322;
        public  static final int panEnabled = 2130903328;
        public  static final int ppvBackgroundColor = 2130903340;
        public  static final int ppvCounterclockwise = 2130903341;
        public  static final int ppvImage = 2130903342;
        public  static final int ppvInverted = 2130903343;
        public  static final int ppvMax = 2130903344;
        public  static final int ppvProgress = 2130903345;
        public  static final int ppvProgressColor = 2130903346;
        public  static final int ppvProgressFillType = 2130903347;
        public  static final int ppvShowStroke = 2130903348;
        public  static final int ppvShowText = 2130903349;
        public  static final int ppvStartAngle = 2130903350;
        public  static final int ppvStrokeColor = 2130903351;
        public  static final int ppvStrokeWidth = 2130903352;
        public  static final int ppvTypeface = 2130903353;
        public  static final int quickScaleEnabled = 2130903360;
        public  static final int src = 2130903385;
        public  static final int startColor = 2130903388;
        public  static final int tileBackgroundColor = 2130903441;
        public  static final int zoomEnabled = 2130903478;
    }

    public  final static class anim {
        public  static final int imageloader_rotate = 2130771984;
    }
}
