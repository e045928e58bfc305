#!/bin/sh
# Makes the sample videos and covers of the car stand-in (stubs/CarServer.java) from ffmpeg test
# patterns. Run once from the project root: sh stubs/make-car-videos.sh
# Sentry clips: 320x180, a 2x2 mosaic front/rear/left/right.
# Panoramic clips: 320x200, a wide view in the top 52 % and four half-width tiles below it.
set -e
DATA=stubs/car-data
FONT=/usr/share/fonts/truetype/dejavu/DejaVuSans.ttf

label() { # drawtext filter for text $1 of size $2
    if [ -f "$FONT" ]; then
        echo "drawtext=fontfile=$FONT:text='$1':fontsize=$2:fontcolor=white:box=1:boxcolor=black@0.6:x=4:y=4"
    else
        echo "null"
    fi
}

encode() { # $1 output mp4, $2 filter graph ending in [v]
    ffmpeg -v error -y -filter_complex "$2" -map "[v]" -t 4 -r 10 \
        -c:v libx264 -profile:v baseline -pix_fmt yuv420p -crf 38 -g 10 -movflags +faststart "$1"
    ffmpeg -v error -y -ss 1 -i "$1" -frames:v 1 -q:v 8 "${1%.mp4}.jpg"
}

sentry() { # $1 yyyyMMdd, $2 HHmmss, $3 hue shift
    mkdir -p "$DATA/0/$1"
    encode "$DATA/0/$1/$1_$2_0.mp4" "
testsrc2=s=160x90:r=10,$(label FRONT 14)[a];
smptebars=s=160x90:r=10,$(label REAR 14)[b];
rgbtestsrc=s=160x90:r=10,$(label LEFT 14)[c];
testsrc=s=160x90:r=10,$(label RIGHT 14)[d];
[a][b][c][d]xstack=inputs=4:layout=0_0|w0_0|0_h0|w0_h0,hue=h=$3,
$(label "$1 $2" 12 | sed 's/x=4:y=4/x=(w-tw)\/2:y=(h-th)\/2/')[v]"
}

pano() { # $1 yyyyMMdd, $2 HHmmss, $3 hue shift
    mkdir -p "$DATA/1/$1"
    encode "$DATA/1/$1/$1_$2_1.mp4" "
testsrc2=s=320x104:r=10,$(label "PANORAMA $1 $2" 12)[w];
smptebars=s=160x50:r=10,$(label FRONT 10)[a];
rgbtestsrc=s=160x50:r=10,$(label REAR 10)[b];
testsrc=s=160x46:r=10,$(label LEFT 10)[c];
testsrc2=s=160x46:r=10,$(label RIGHT 10)[d];
[w][a][b][c][d]xstack=inputs=5:layout=0_0|0_104|160_104|0_154|160_154,hue=h=$3[v]"
}

sentry 20261210 083000 0
sentry 20261210 121500 60
sentry 20261210 184512 120
sentry 20261212 071003 180
sentry 20261212 220130 240
pano 20261211 090000 0
pano 20261211 173020 90
pano 20261213 081500 180
pano 20261213 132045 270
pano 20261213 195959 330
